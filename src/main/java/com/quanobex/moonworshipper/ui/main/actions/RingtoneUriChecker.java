/*
 * Reports whether a content URI can be queried. It returns true when the resolver gives back a
 * cursor, which is closed at once, and false when the cursor is null or the query throws a
 * SecurityException. Any other exception reaches the caller.
 */
package com.quanobex.moonworshipper.ui.main.actions;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Util to check that a ringtone uri can be queried
 */
public final class RingtoneUriChecker {

    public static boolean canRead(ContentResolver contentResolver, Uri ringtoneUri) {

        boolean exists;

        try {

            Cursor cursor = contentResolver.query(ringtoneUri, null, null, null, null);

            exists = cursor != null;

            if (cursor != null) {
                cursor.close();
            }

        } catch (SecurityException ignored) {

            // A missing permission counts as unreadable instead of being thrown.
            exists = false;
        }

        return exists;
    }
}
