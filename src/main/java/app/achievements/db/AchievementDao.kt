package app.achievements.db

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.netflix.games.progression.achievements.db.AchievementEntry
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Room's DAO for the achievement entries (the SQL the Room compiler would have generated from [AchievementDao2]);
 * the database creates it as [AchievementDao_Impl]. The first commit's schema statements are empty strings, so
 * the entries table (the 17 columns the schema delegate checks, keyed by profile and achievement) is made here.
 */
open class AchievementDao(@JvmField val database: RoomDatabase) : AchievementDao2 {

    val db: RoomDatabase get() = database

    /** The database, as the Room-generated query callables (EntryQuery, AchievementEntryQuery, ...) read it. */
    @JvmField
    val roomDatabase: RoomDatabase = database

    /** Counts the writes to the entries: observers read the entries again when it changes. */
    val changes = kotlinx.coroutines.flow.MutableStateFlow(0)

    /** Binds an entry's columns onto the insert statement (its own SQL text is a hidden string, so the statement is made here). */
    private val insertAdapter by lazy { AchievementInsertAdapter(this, database) }

    override fun insertEntries(entries: List<AchievementEntry>) {
        ensureTable(database.openHelper.writableDatabase)
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // a stored entry is updated in place (keeping its row), so the lists keep the order the entries came in
            val statement = database.compileStatement(
                "INSERT INTO $TABLE (${COLUMNS.joinToString(", ")}) VALUES (${COLUMNS.joinToString(", ") { "?" }}) " +
                    "ON CONFLICT(titleId, achievementId) DO UPDATE SET ${COLUMNS.joinToString(", ") { "$it = excluded.$it" }}",
            )
            statement.use {
                for (entry in entries) {
                    statement.clearBindings()
                    // the first commit's insertion adapter binds the entry's 17 columns in the table's order
                    insertAdapter.bind(statement, entry)
                    statement.executeInsert()
                }
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        changes.value++
    }

    override fun getEntries(profileGuid: String): List<AchievementEntry> =
        select("SELECT * FROM $TABLE WHERE titleId = ? ORDER BY rowid", listOf(profileGuid))

    override fun getEntries(profileGuid: String, ids: List<String>): List<AchievementEntry> {
        if (ids.isEmpty()) return emptyList()
        val marks = ids.joinToString(", ") { "?" }
        return select("SELECT * FROM $TABLE WHERE titleId = ? AND achievementId IN ($marks) ORDER BY rowid", listOf(profileGuid) + ids)
    }

    override fun getEntriesWithStatus(profileGuid: String, status: AchievementStatus): List<AchievementEntry> =
        select("SELECT * FROM $TABLE WHERE titleId = ? AND state = ? ORDER BY rowid", listOf(profileGuid, status.key))

    override fun countWithStatus(profileGuid: String, keys: List<Int>): Int {
        val marks = keys.joinToString(", ") { "?" }
        return scalar("SELECT COUNT(*) FROM $TABLE WHERE titleId = ? AND state IN ($marks)", listOf<Any>(profileGuid) + keys)
    }

    override fun getProfileGuids(): List<String> {
        ensureTable(database.openHelper.writableDatabase)
        val query = RoomSQLiteQuery.acquire("SELECT DISTINCT titleId FROM $TABLE ORDER BY titleId", 0)
        val cursor = database.query(query, null)
        try {
            val guids = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) guids.add(cursor.getString(0))
            return guids
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun setStatus(profileGuid: String, ids: List<String>, status: AchievementStatus): Int {
        if (ids.isEmpty()) return 0
        val marks = ids.joinToString(", ") { "?" }
        return update("UPDATE $TABLE SET state = ? WHERE titleId = ? AND achievementId IN ($marks)", listOf<Any?>(status.key.toLong(), profileGuid) + ids)
    }

    /** Sets the count (tries / progress) of an entry. */
    fun setCount(profileGuid: String, id: String, count: Int): Int =
        update("UPDATE $TABLE SET count = ? WHERE titleId = ? AND achievementId = ?", listOf<Any?>(count.toLong(), profileGuid, id))

    override fun deleteEntry(profileGuid: String, id: String): Int =
        update("DELETE FROM $TABLE WHERE titleId = ? AND achievementId = ?", listOf(profileGuid, id))

    override fun deleteEntriesNotOf(profileGuids: List<String>): Int {
        val marks = profileGuids.joinToString(", ") { "?" }
        return update("DELETE FROM $TABLE WHERE titleId NOT IN ($marks)", profileGuids)
    }

    override fun observeEntry(profileGuid: String): Flow<Int> = flow {
        emitAll(changes.map { CoroutinesRoom.execute(database, false, Callable { countOf(profileGuid) }) })
    }

    fun countOf(profileGuid: String): Int = scalar("SELECT COUNT(*) FROM $TABLE WHERE titleId = ?", listOf(profileGuid))

    private fun scalar(sql: String, args: List<Any>): Int {
        ensureTable(database.openHelper.writableDatabase)
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, arg -> if (arg is Number) query.bindLong(i + 1, arg.toLong()) else query.bindString(i + 1, arg.toString()) }
        val cursor = database.query(query, null)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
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
            statement.close()
            changes.value++
        }
    }

    fun select(sql: String, args: List<Any>): List<AchievementEntry> {
        ensureTable(database.openHelper.writableDatabase)
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, arg -> if (arg is Number) query.bindLong(i + 1, arg.toLong()) else query.bindString(i + 1, arg.toString()) }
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
            a = text(COLUMNS[0])!!, b = text(COLUMNS[1])!!, c = text(COLUMNS[2]), d = text(COLUMNS[3]), e = text(COLUMNS[4]),
            f = text(COLUMNS[5]), g = text(COLUMNS[6]), h = number(COLUMNS[7]), i = number(COLUMNS[8]), j = number(COLUMNS[9]),
            k = AchievementCategory.values()[number(COLUMNS[10])!!.toInt()], l = text(COLUMNS[11]), m = number(COLUMNS[12])!!,
            n = AchievementStatus.fromKey(number(COLUMNS[13])!!.toInt()), o = number(COLUMNS[14])!!.toInt(),
            p = number(COLUMNS[15])!!.toInt(), q = number(COLUMNS[16])!!.toInt(),
        )
    }

    companion object {
        const val TABLE = "achievement_entries"

        /** The entry's columns in its fields' order. */
        @JvmField
        val COLUMNS = listOf(
            "titleId", "achievementId", "description", "lockedDescription", "lockedIconUrl", "iconUrl", "completedIconUrl",
            "timestamp", "removedAt", "completedAt", "category", "iconPath", "createdAt", "state", "count", "goal", "descriptionLink",
        )

        /** Makes the entries table when it is missing (text, text, five optional texts, three optional numbers, ...). */
        @JvmStatic
        fun ensureTable(db: androidx.sqlite.db.SupportSQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE (titleId TEXT NOT NULL, achievementId TEXT NOT NULL, description TEXT, " +
                    "lockedDescription TEXT, lockedIconUrl TEXT, iconUrl TEXT, completedIconUrl TEXT, timestamp INTEGER, removedAt INTEGER, " +
                    "completedAt INTEGER, category INTEGER NOT NULL, iconPath TEXT, createdAt INTEGER NOT NULL, state INTEGER NOT NULL, " +
                    "count INTEGER NOT NULL, goal INTEGER NOT NULL, descriptionLink INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(titleId, achievementId))",
            )
        }
    }
}
