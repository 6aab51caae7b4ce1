/*
 * Upgrades the database from Version1 to Version2 to add ringtone support. It adds a ringtoneType
 * column to alarms, creates the ringtoneFiles table, and marks alarms that already had a ringtone
 * URI as type 'device'. It then reports the end version and posts a new-feature notification using
 * the stored context. The notification is posted during the migration, on whichever thread first
 * opens the database.
 */
package com.quanobex.moonworshipper.persistence.database.room;

import android.app.Notification;
import android.content.Context;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.core.app.NotificationManagerCompat;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.alarm2.AppVersion;
import com.quanobex.moonworshipper.alarm2.VersionListener;
import com.quanobex.moonworshipper.notification.RingtonePickerNotification;

public final class RingtoneMigration extends Migration {
    /**
     * Kept only for building and posting the notification after the schema changes.
     */
    private final Context context;
    private final VersionListener migrationListener;
    private final AppVersion endVersion;

    public RingtoneMigration(Context context, AppVersion startVersionEnum, AppVersion endVersionEnum, VersionListener migrationListener) {
        super(startVersionEnum.getCode(), endVersionEnum.getCode());
        this.context = context;
        this.endVersion = endVersionEnum;
        this.migrationListener = migrationListener;
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE alarms ADD COLUMN ringtoneType TEXT");
        // The columns and key match the ringtoneFiles entries that onValidateSchema checks, so the
        // upgraded file passes validation.
        database.execSQL("CREATE TABLE `ringtoneFiles` (`id` INTEGER NOT NULL, `uri` TEXT, PRIMARY KEY(`id`))");
        // For example, an alarm with a ringtoneUri value gets ringtoneType 'device', while one
        // with a NULL ringtoneUri keeps a NULL type.
        database.execSQL("UPDATE alarms SET ringtoneType='device' WHERE NOT ringtoneUri IS null");
        // The listener is told before the notification is built, so a failure while notifying
        // comes after the version change was already reported.
        this.migrationListener.onVersionChanged(this.endVersion);
        String notificationTitle = this.context.getString(R.string.notificationTitle_newFeature);
        String notificationText = this.context.getString(R.string.notificationText_newFeature_ringtones);
        Notification notification = RingtonePickerNotification.buildRingtoneNotification(this.context, notificationTitle, notificationText);
        // Posting again with the same id replaces the earlier notification instead of adding a
        // second one.
        NotificationManagerCompat.from(this.context).notify(-300, notification);
    }
}
