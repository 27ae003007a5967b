package com.netflix.nfgsdk.internal.cloudsave.queue.db

import android.content.ContentValues
import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * The cloud-save request queue's Room database (table `requests`), so that queued requests survive a
 * restart of the app. Room builds [RequestDatabase_Impl].
 */
abstract class RequestDatabase : RoomDatabase() {
    private val dao by lazy { RequestDao(this) }

    fun requestDao(): RequestDao = dao

    companion object {
        const val TABLE = "requests"
        const val VERSION = 1
    }
}

/** The queue's queries; values are bound as parameters. Call off the main thread. */
class RequestDao(private val db: RoomDatabase) {
    fun insert(entry: RequestEntry): Long {
        val values = ContentValues().apply {
            put("userId", entry.userId)
            put("slotId", entry.slotId)
            put("slotKey", entry.slotKey)
            put("timestamp", entry.timestamp)
            put("authorId", entry.authorId)
            put("action", entry.action)
        }
        return db.openHelper.writableDatabase.insert(RequestDatabase.TABLE, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    /** The newest request for the user's slot. */
    fun latest(userId: String, slotId: String): RequestEntry? =
        select("WHERE userId = ? AND slotId = ? ORDER BY timestamp DESC, id DESC LIMIT 1", userId, slotId).firstOrNull()

    /** The oldest request, of any user and slot. */
    fun oldest(): RequestEntry? = select("ORDER BY timestamp, id LIMIT 1").firstOrNull()

    /** Removes the user's slot's request with key [slotKey]. */
    fun delete(userId: String, slotId: String, slotKey: String): Int =
        db.openHelper.writableDatabase.delete(
            RequestDatabase.TABLE, "userId = ? AND slotId = ? AND slotKey = ?", arrayOf(userId, slotId, slotKey)
        )

    fun count(): Int = db.query(SimpleSQLiteQuery("SELECT COUNT(*) FROM ${RequestDatabase.TABLE}"), null).use {
        if (it.moveToFirst()) it.getInt(0) else 0
    }

    fun all(): List<RequestEntry> = select("ORDER BY timestamp, id")

    private fun select(where: String, vararg args: Any?): List<RequestEntry> =
        db.query(SimpleSQLiteQuery("SELECT * FROM ${RequestDatabase.TABLE} $where", args), null).use(::readAll)

    private fun readAll(c: Cursor): List<RequestEntry> {
        val out = ArrayList<RequestEntry>()
        while (c.moveToNext()) {
            val author = c.getColumnIndexOrThrow("authorId")
            out.add(
                RequestEntry(
                    c.getLong(c.getColumnIndexOrThrow("id")),
                    c.getString(c.getColumnIndexOrThrow("userId")),
                    c.getString(c.getColumnIndexOrThrow("slotId")),
                    c.getString(c.getColumnIndexOrThrow("slotKey")),
                    c.getLong(c.getColumnIndexOrThrow("timestamp")),
                    if (c.isNull(author)) null else c.getString(author),
                    c.getInt(c.getColumnIndexOrThrow("action")),
                )
            )
        }
        return out
    }
}
