package com.quanobex.moonworshipper.contextutil;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.ui.ringtones.source.WakeyRingtoneSource;

/**
 * Lookups for ringtones: the bundled tones (raw resources listed in App.wakeyRingtones) and files
 * chosen by the user.
 */
public final class RingtoneUtils {

    private RingtoneUtils() {
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The android.resource URI of the raw resource with this name.
     */
    public static Uri getRawResourceUri(Context context, String resourceName) {
        int id = context.getResources().getIdentifier(resourceName, "raw", context.getPackageName());
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
    }

    /**
     * The URI a player opens for a bundled tone. Bundled tones are not in the media store, so they
     * are played from the app's resources.
     */
    public static Uri getMediaStoreUri(Context context, Uri rawUri) {
        return rawUri;
    }

    /**
     * The file path of a media URI, or null when the provider does not tell it.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            return column < 0 ? null : cursor.getString(column);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The bundled tone whose resource name is the host of a "wakey://name" URI, or null.
     */
    public static WakeyRingtoneSource findWakeyRingtone(Context context, String host) {
        for (WakeyRingtoneSource source : App.from(context).wakeyRingtones) {
            if (source.getResourceName().equals(host)) {
                return source;
            }
        }
        return null;
    }

    public static Uri getRingtoneUri(Context context, WakeyRingtoneSource source) {
        return source == null ? null : source.getUri();
    }
}
