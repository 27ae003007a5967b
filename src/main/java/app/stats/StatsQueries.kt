package app.stats

import androidx.room.RoomSQLiteQuery

/** RoomSQLiteQuery.acquire under its shrunk name, as the stats store calls it: a pooled query of [argCount] arguments. */
fun RoomSQLiteQuery.Companion.b(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
