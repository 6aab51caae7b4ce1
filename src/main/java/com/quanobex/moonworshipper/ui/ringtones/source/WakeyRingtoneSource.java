/*
 * Describes a ringtone bundled with the app as a raw resource, with a fixed title and locked and
 * premium flags given at construction. It keeps two URIs: a custom-scheme one built right away
 * from the resource name, and a playable one that RingtoneUtils resolves on first need. getUri and
 * so compareTo use the resolved URI, which means that sorting these sources triggers the
 * resolution.
 */
package com.quanobex.moonworshipper.ui.ringtones.source;

import android.content.Context;
import android.net.Uri;

import com.quanobex.moonworshipper.contextutil.RingtoneUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class WakeyRingtoneSource implements RingtoneSource {

    private final String resourceName;
    private final String title;
    private final boolean locked;
    private final boolean premium;
    private final Uri uri;

    /**
     * Kotlin's default lazy is synchronized, so the lookup runs once per instance and later calls
     * reuse the stored result.
     */
    private final Lazy<Uri> lazyUri;

    public WakeyRingtoneSource(Context context, String resourceName, String title, boolean locked, boolean premium) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(resourceName, "resourceName");
        Intrinsics.checkNotNullParameter(title, "title");

        this.resourceName = resourceName;
        this.title = title;
        this.locked = locked;
        this.premium = premium;

        this.uri = Uri.parse("wakey://" + resourceName);

        // Resolved from the raw resource on first access.
        this.lazyUri = LazyKt.lazy(new Function0<Uri>() {
            @Override
            public Uri invoke() {
                // The lambda keeps a reference to the constructor's context for as long as the
                // lazy value is unresolved; the raw resource URI is turned into a media store URI
                // in two steps.
                Uri rawUri = RingtoneUtils.getRawResourceUri(context, WakeyRingtoneSource.this.getResourceName());
                return RingtoneUtils.getMediaStoreUri(context, rawUri);
            }
        });
    }

    @Override
    public int compareTo(RingtoneSource other) {
        Intrinsics.checkNotNullParameter(other, "other");

        return UriComparison.compareByUri(this, other);
    }

    public final String getResourceName() {
        return this.resourceName;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public Uri getUri() {
        return (Uri) this.lazyUri.getValue();
    }

    public final Uri getResourceUri() {
        return this.uri;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final boolean isPremium() {
        return this.premium;
    }

    @Override
    public String getType() {
        return "wakey";
    }
}
