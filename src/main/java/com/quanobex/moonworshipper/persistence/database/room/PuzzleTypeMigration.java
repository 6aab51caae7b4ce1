/*
 * Upgrades the alarms table from Version3 to Version4 by adding a nullable puzzleType column and
 * filling it from puzzleCount. It then reports the end version to the listener.
 */
package com.quanobex.moonworshipper.persistence.database.room;

import android.content.Context;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.quanobex.moonworshipper.alarm2.AppVersion;
import com.quanobex.moonworshipper.alarm2.VersionListener;

public final class PuzzleTypeMigration extends Migration {
    private final VersionListener migrationListener;
    private final AppVersion endVersion;

    public PuzzleTypeMigration(Context context, AppVersion startVersionEnum, AppVersion endVersionEnum, VersionListener migrationListener) {
        super(startVersionEnum.getCode(), endVersionEnum.getCode());
        this.endVersion = endVersionEnum;
        this.migrationListener = migrationListener;
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // The column must exist before the UPDATE below can write to it. The UPDATE reads
        // puzzleCount, so this migration relies on the 2-to-3 step having run first, which Room
        // ensures by ordering steps by version code.
        database.execSQL("ALTER TABLE alarms ADD COLUMN puzzleType TEXT DEFAULT NULL");
        // Alarms that already had math puzzles (a count above 0) get 'math_to_dismiss'; a row with
        // count 0 stays NULL.
        database.execSQL("UPDATE alarms SET puzzleType='math_to_dismiss' WHERE puzzleCount > 0");
        // The listener gets the end version only after both statements succeed; if either throws,
        // this is not reached.
        migrationListener.onVersionChanged(this.endVersion);
    }
}
