/*
 * Wraps a ringtone the device knows by content URI and reads its display title from the system
 * ringtone service, using the application context taken from the given context. The title is read
 * afresh on each getTitle call and never cached. When reading fails because storage access is
 * denied, the title becomes the app's storage-permission prompt text. Otherwise any failure yields
 * the fixed text "Ringtone Error". Sources sort by the string form of their URI, like the other
 * ringtone sources.
 */
package com.quanobex.moonworshipper.ui.ringtones.source;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.contextutil.ContextExtensionsKt;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceRingtoneSource implements RingtoneSource {

    private final Uri uri;
    private final App app;

    public DeviceRingtoneSource(Context context, Uri uri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");

        this.uri = uri;
        this.app = ContextExtensionsKt.getApp(context);
    }

    @Override
    public int compareTo(RingtoneSource other) {
        Intrinsics.checkNotNullParameter(other, "other");

        // Orders sources of any type in one list by URI alone, so a device source and another
        // source with the same URI compare equal.
        return UriComparison.compareByUri(this, other);
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public String getTitle() {
        try {
            return this.resolveTitle();
        } catch (SecurityException ex) {
            // Reading the title of a ringtone on storage can require the storage permission.
            if (ContextCompat.checkSelfPermission(this.app, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // The permission prompt's title is shown in place of the ringtone name, so the
                // user sees why the name is missing.
                String title = this.app.getString(R.string.dialog_storagePermission_title);
                Intrinsics.checkNotNullExpressionValue(title, "app.getString(R.string.d…_storagePermission_title)");
                return title;
            }

            return "Ringtone Error";
        }
    }

    private String resolveTitle() {
        // getRingtone can return null, for example when the URI no longer resolves; that case and
        // a null title both fall through to the logged error below.
        Ringtone ringtone = RingtoneManager.getRingtone(app, getUri());
        if (ringtone != null) {
            String ringtoneTitle = ringtone.getTitle(app);
            if (ringtoneTitle != null) {
                return ringtoneTitle;
            }
        }

        ErrorLogger.logException(new NullPointerException("Ringtone object is null"));
        return "Ringtone Error";
    }

    @Override
    public String getType() {
        return "device";
    }
}
