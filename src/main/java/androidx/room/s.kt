package androidx.room

/** Shrinker name of Room's RoomDatabase. */
typealias s = RoomDatabase
