package com.netflix.games.progression.achievements.db;

import androidx.room.RoomDatabase;

import app.achievements.db.AchievementDao2;

import sqlite.SqlOpenHelper;

/** The achievements Room database: each profile's achievements and their unlock state. */
public abstract class AchievementDatabase extends RoomDatabase {

    @Override
    public SqlOpenHelper getOpenHelper() {
        return (SqlOpenHelper) super.getOpenHelper();
    }

    public abstract AchievementDao2 getAchievementDao();

    public AchievementDao2 getDao() {
        return getAchievementDao();
    }
}
