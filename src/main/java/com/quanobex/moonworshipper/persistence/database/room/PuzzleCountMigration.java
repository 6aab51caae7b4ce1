package com.quanobex.moonworshipper.persistence.database.room;

import android.content.Context;

import com.quanobex.moonworshipper.alarm2.AppVersion;
import com.quanobex.moonworshipper.alarm2.VersionListener;

public final class PuzzleCountMigration extends androidx.room.x0.a {
    private final VersionListener migrationListener;
    private final AppVersion endVersion;

    public PuzzleCountMigration(Context context, AppVersion startVersionEnum, AppVersion endVersionEnum, VersionListener migrationListener) {
        super(startVersionEnum.getCode(), endVersionEnum.getCode());
        this.endVersion = endVersionEnum;
        this.migrationListener = migrationListener;
    }

    @Override
    public void a(c.p.a.b_2 database) {
        // NOT NULL needs a non-null default when adding a column in SQLite. Existing alarms start
        // with puzzleCount 0 and puzzleDifficulty 0.
        database.o("ALTER TABLE alarms ADD COLUMN puzzleCount INTEGER DEFAULT 0 NOT NULL");
        database.o("ALTER TABLE alarms ADD COLUMN puzzleDifficulty INTEGER DEFAULT 0 NOT NULL");
        // Reports the new version only after both columns are added.
        this.migrationListener.onVersionChanged(this.endVersion);
    }
}
