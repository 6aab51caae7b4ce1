/*
 * Turns an alarm's ringtone settings into a RingtoneSource. create resolves the URI and type,
 * falling back to the given defaults, and createForType picks the source class from the type
 * string. The static current field is set by RingtonePickerLauncher before it starts the picker
 * activity.
 */
package com.quanobex.moonworshipper.ui.ringtones;

import android.content.Context;
import android.net.Uri;

import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.ui.ringtones.source.DeviceRingtoneSource;
import com.quanobex.moonworshipper.ui.ringtones.source.RingtoneSource;
import com.quanobex.moonworshipper.ui.ringtones.source.UriRingtoneSource;
import com.quanobex.moonworshipper.ui.ringtones.source.WakeyRingtoneSource;

public class RingtoneFactory {

    public static RingtoneSource current;

    public static RingtoneSource createForType(Context context, Uri uri, String type) {
        // Switching on a null type throws NullPointerException. Any type other than device, uri or
        // wakey returns null.
        switch (type) {

            case "device":
                return new DeviceRingtoneSource(context, uri);

            case "uri":
                return new UriRingtoneSource(context, uri);

            case "wakey":
                // For wakey, the URI host serves as the bundled resource name, and RingtoneTitles
                // looks up the title by that same host.
                String resourceName = uri.getHost();
                String title = RingtoneTitles.findTitle(context, uri);
                return new WakeyRingtoneSource(context, resourceName, title, true, false);

            default:
                return null;
        }
    }

    public static RingtoneSource create(Context context, Alarm alarm, String defaultRingtone, String defaultRingtoneType) {
        Uri uri = alarm.resolveRingtoneUriOr(context, defaultRingtone);
        String type = alarm.getRingtoneTypeOr(defaultRingtoneType);
        return createForType(context, uri, type);
    }

}
