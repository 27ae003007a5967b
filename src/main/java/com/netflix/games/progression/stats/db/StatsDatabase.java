package com.netflix.games.progression.stats.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.h_2;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import sqlite.SqlOpenHelper;

import stats.StatsDao;

/** The stats Room database: stats submitted by the game and not yet accepted by the backend. */
public abstract class StatsDatabase extends RoomDatabase {

    /** Makes the open helper from the configuration; written by Room in {@link StatsDatabase_Impl}. */
    public abstract SqlOpenHelper createOpenHelper(h_2 config);

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return createOpenHelper(new h_2(config));
    }

    @Override
    public SqlOpenHelper getOpenHelper() {
        return (SqlOpenHelper) super.getOpenHelper();
    }

    public abstract StatsDao getStatsDao();

    public StatsDao statsDao() {
        return getStatsDao();
    }

    /** The same DAO under the name the stat-sync tasks call it by. */
    public StatsDao statDao() {
        return getStatsDao();
    }
}
