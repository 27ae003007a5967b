package com.netflix.nfgsdk.internal.cloudsave.db

import androidx.room.RoomDatabase

/** The cloud-save Room database: each profile's save slots (see [Slot]). Room builds [CloudSaveDatabase_Impl]. */
abstract class CloudSaveDatabase : RoomDatabase() {
    abstract fun zenvaDexDao(): ZenvaDexDao

    companion object {
        const val TABLE = "slots"
        const val VERSION = 1
    }
}
