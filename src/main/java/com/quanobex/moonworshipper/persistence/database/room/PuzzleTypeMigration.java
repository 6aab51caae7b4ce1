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
        // Every existing row starts with puzzleType NULL.
        database.execSQL("ALTER TABLE alarms ADD COLUMN puzzleType TEXT DEFAULT NULL");
        // puzzleCount is NOT NULL, so this matches counts of 0 or less. A row with count 0 gets
        // 'math_to_dismiss'; a row with 3 stays NULL.
        database.execSQL("UPDATE alarms SET puzzleType='math_to_dismiss' WHERE NOT puzzleCount > 0");
        migrationListener.onVersionChanged(this.endVersion);
    }
}
