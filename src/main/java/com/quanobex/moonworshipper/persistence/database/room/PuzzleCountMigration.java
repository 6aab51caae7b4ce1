/*
 * Upgrades the alarms table from Version2 to Version3 by adding two integer columns. Existing rows
 * get 0 in both, and the listener is then told the schema reached the end version.
 */
package com.quanobex.moonworshipper.persistence.database.room;

import android.content.Context;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.quanobex.moonworshipper.alarm2.AppVersion;
import com.quanobex.moonworshipper.alarm2.VersionListener;

public final class PuzzleCountMigration extends Migration {
    private final VersionListener migrationListener;
    private final AppVersion endVersion;

    public PuzzleCountMigration(Context context, AppVersion startVersionEnum, AppVersion endVersionEnum, VersionListener migrationListener) {
        super(startVersionEnum.getCode(), endVersionEnum.getCode());
        this.endVersion = endVersionEnum;
        this.migrationListener = migrationListener;
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite allows adding a NOT NULL column only with a non-null default, so DEFAULT 0 is
        // required; every existing alarm gets puzzleCount 0.
        database.execSQL("ALTER TABLE alarms ADD COLUMN puzzleCount INTEGER DEFAULT 0 NOT NULL");
        database.execSQL("ALTER TABLE alarms ADD COLUMN puzzleDifficulty INTEGER DEFAULT 0 NOT NULL");
        // This runs inside migrate, before Room validates the upgraded schema.
        this.migrationListener.onVersionChanged(this.endVersion);
    }
}
