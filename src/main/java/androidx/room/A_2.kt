package androidx.room

/** Shrinker name of Room's RoomSQLiteQuery companion: [b] acquires a pooled query of [argCount] arguments. */
object A_2 {
    @JvmStatic
    fun b(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
}
