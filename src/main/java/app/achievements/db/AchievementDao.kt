package app.achievements.db

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.AchievementVisibility

/** Room's DAO for the achievement entries (the SQL the Room compiler would have generated from [AchievementDao2]). */
open class AchievementDao(@JvmField val database: RoomDatabase) : AchievementDao2 {

    val db: RoomDatabase get() = database

    override fun insertEntries(entries: List<AchievementEntry>) {
        ensureTable(database.openHelper.writableDatabase)
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val statement = database.compileStatement(
                "INSERT OR REPLACE INTO $TABLE (id, gameId, title, description, imageUrl, lockedImageUrl, rarity, progress, " +
                    "progressTarget, unlockedAt, visibility, hint, points, status, createdAt, updatedAt, syncedAt) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            )
            for (entry in entries) {
                statement.clearBindings()
                statement.bindString(1, entry.id)
                statement.bindString(2, entry.gameId)
                listOf(entry.title, entry.description, entry.imageUrl, entry.lockedImageUrl, entry.rarity).forEachIndexed { i, text ->
                    if (text == null) statement.bindNull(3 + i) else statement.bindString(3 + i, text)
                }
                listOf(entry.progress, entry.progressTarget, entry.unlockedAt).forEachIndexed { i, number ->
                    if (number == null) statement.bindNull(8 + i) else statement.bindLong(8 + i, number)
                }
                statement.bindLong(11, entry.visibility.ordinal.toLong())
                if (entry.hint == null) statement.bindNull(12) else statement.bindString(12, entry.hint)
                statement.bindLong(13, entry.points.toLong())
                statement.bindLong(14, entry.status.key.toLong())
                statement.bindLong(15, entry.createdAt)
                statement.bindLong(16, entry.updatedAt)
                statement.bindLong(17, entry.syncedAt)
                statement.executeInsert()
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun getEntries(profileGuid: String): List<AchievementEntry> =
        select("SELECT * FROM $TABLE WHERE gameId = ? ORDER BY rowid", listOf(profileGuid))

    override fun getEntries(profileGuid: String, ids: List<String>): List<AchievementEntry> {
        if (ids.isEmpty()) return emptyList()
        val marks = ids.joinToString(", ") { "?" }
        return select("SELECT * FROM $TABLE WHERE gameId = ? AND id IN ($marks) ORDER BY rowid", listOf(profileGuid) + ids)
    }

    override fun countWithStatus(profileGuid: String, keys: List<Int>): Int {
        ensureTable(database.openHelper.writableDatabase)
        val marks = keys.joinToString(", ") { "?" }
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM $TABLE WHERE gameId = ? AND status IN ($marks)", keys.size + 1)
        query.bindString(1, profileGuid)
        keys.forEachIndexed { i, key -> query.bindLong(2 + i, key.toLong()) }
        val cursor = database.query(query, null)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun updateStatus(profileGuid: String, id: String, status: AchievementStatus, unlockedAt: Long?, updatedAt: Long, syncedAt: Long): Int =
        update(
            "UPDATE $TABLE SET status = ?, unlockedAt = ?, updatedAt = ?, syncedAt = ? WHERE gameId = ? AND id = ?",
            listOf(status.key.toLong(), unlockedAt, updatedAt, syncedAt, profileGuid, id),
        )

    override fun deleteEntriesNotOf(profileGuids: List<String>): Int {
        val marks = profileGuids.joinToString(", ") { "?" }
        return update("DELETE FROM $TABLE WHERE gameId NOT IN ($marks)", profileGuids)
    }

    private fun update(sql: String, args: List<Any?>): Int {
        ensureTable(database.openHelper.writableDatabase)
        database.assertNotSuspendingTransaction()
        val statement = database.compileStatement(sql)
        args.forEachIndexed { i, arg ->
            when (arg) {
                null -> statement.bindNull(i + 1)
                is Long -> statement.bindLong(i + 1, arg)
                else -> statement.bindString(i + 1, arg.toString())
            }
        }
        database.beginTransaction()
        try {
            val changed = statement.executeUpdateDelete()
            database.setTransactionSuccessful()
            return changed
        } finally {
            database.endTransaction()
        }
    }

    private fun select(sql: String, args: List<String>): List<AchievementEntry> {
        ensureTable(database.openHelper.writableDatabase)
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, arg -> query.bindString(i + 1, arg) }
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query, null)
        try {
            val entries = ArrayList<AchievementEntry>(cursor.count)
            while (cursor.moveToNext()) entries.add(read(cursor))
            return entries
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun read(c: Cursor): AchievementEntry {
        fun text(name: String) = c.getColumnIndexOrThrow(name).let { if (c.isNull(it)) null else c.getString(it) }
        fun number(name: String) = c.getColumnIndexOrThrow(name).let { if (c.isNull(it)) null else c.getLong(it) }
        return AchievementEntry(
            id = text("id")!!,
            gameId = text("gameId")!!,
            title = text("title"),
            description = text("description"),
            imageUrl = text("imageUrl"),
            lockedImageUrl = text("lockedImageUrl"),
            rarity = text("rarity"),
            progress = number("progress"),
            progressTarget = number("progressTarget"),
            unlockedAt = number("unlockedAt"),
            visibility = AchievementVisibility.values()[number("visibility")!!.toInt()],
            hint = text("hint"),
            points = number("points")!!.toInt(),
            status = AchievementStatus.fromKey(number("status")!!.toInt()),
            createdAt = number("createdAt")!!,
            updatedAt = number("updatedAt")!!,
            syncedAt = number("syncedAt")!!,
        )
    }

    companion object {
        const val TABLE = "achievement_entries"

        /**
         * The generated schema statements of this copy are empty strings, so the entries table (the 17 columns the
         * schema delegate checks, keyed by achievement and profile) is made here when it is missing.
         */
        @JvmStatic
        fun ensureTable(db: androidx.sqlite.db.SupportSQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE (id TEXT NOT NULL, gameId TEXT NOT NULL, title TEXT, description TEXT, " +
                    "imageUrl TEXT, lockedImageUrl TEXT, rarity TEXT, progress INTEGER, progressTarget INTEGER, unlockedAt INTEGER, " +
                    "visibility INTEGER NOT NULL, hint TEXT, points INTEGER NOT NULL, status INTEGER NOT NULL, createdAt INTEGER NOT NULL, " +
                    "updatedAt INTEGER NOT NULL, syncedAt INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(id, gameId))",
            )
        }
    }
}
