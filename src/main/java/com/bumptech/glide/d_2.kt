package com.bumptech.glide

import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase

/** Shrinker-named helpers (not Glide's). */
object d_2 {
    /** Room's step before a migration: drops the FTS sync triggers. */
    @JvmStatic
    fun i(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
    }
}
