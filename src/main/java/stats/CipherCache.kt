package stats

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import com.netflix.games.progression.stats.db.Stat

/** Room's DAO for the stats table (the SQL the Room compiler would have generated from [StatsDao]). */
class CipherCache(@JvmField val db: RoomDatabase) : StatsDao {

    @JvmField
    val deleteStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM $TABLE WHERE subscriptionKey = ?"
    }

    @JvmField
    val idStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM $TABLE WHERE id = ?"
    }

    @JvmField
    val retryStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE $TABLE SET count = ?, extraValue = ? WHERE id = ?"
    }

    override fun insert(stat: Stat) {
        ensureTable()
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val statement = db.compileStatement(
                "INSERT OR REPLACE INTO $TABLE (id, subscriptionKey, type, name, value, extraValue, count) VALUES (?, ?, ?, ?, ?, ?, ?)",
            )
            try {
                statement.bindString(1, stat.id)
                statement.bindString(2, stat.subscriptionKey)
                statement.bindString(3, stat.type)
                statement.bindString(4, stat.name)
                statement.bindLong(5, stat.value)
                statement.bindLong(6, stat.extraValue)
                statement.bindLong(7, stat.count.toLong())
                statement.executeInsert()
            } finally {
                statement.close()
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun getDataOfType(type: String): List<Stat> =
        select("SELECT * FROM $TABLE WHERE type = ? ORDER BY rowid", type)

    override fun getRecent(type: String, limit: Int): List<Stat> =
        select("SELECT * FROM $TABLE WHERE type = ? ORDER BY rowid DESC LIMIT ?", type, limit.toLong())

    /** The stats kept for one game or profile guid (the stats' type). */
    fun statsForGame(guid: String): List<Stat> = getDataOfType(guid)

    override fun getAll(): List<Stat> = select("SELECT * FROM $TABLE ORDER BY rowid")

    override fun delete(subscriptionKey: String): Int {
        ensureTable()
        db.assertNotSuspendingTransaction()
        val statement = deleteStatement.acquire()
        db.beginTransaction()
        try {
            statement.bindString(1, subscriptionKey)
            val deleted = statement.executeUpdateDelete()
            db.setTransactionSuccessful()
            return deleted
        } finally {
            db.endTransaction()
            deleteStatement.release(statement)
        }
    }

    override fun updateAttempts(id: String, attempts: Int, firstAttemptTime: Long): Int {
        ensureTable()
        db.assertNotSuspendingTransaction()
        val statement = retryStatement.acquire()
        db.beginTransaction()
        try {
            statement.bindLong(1, attempts.toLong())
            statement.bindLong(2, firstAttemptTime)
            statement.bindString(3, id)
            val updated = statement.executeUpdateDelete()
            db.setTransactionSuccessful()
            return updated
        } finally {
            db.endTransaction()
            retryStatement.release(statement)
        }
    }

    private fun select(sql: String, vararg args: Any): List<Stat> {
        ensureTable()
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { index, arg ->
            when (arg) {
                is Long -> query.bindLong(index + 1, arg)
                else -> query.bindString(index + 1, arg.toString())
            }
        }
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = db.query(query, null)
        try {
            val stats = ArrayList<Stat>(cursor.count)
            while (cursor.moveToNext()) {
                stats.add(
                    Stat(
                        cursor.getString(cursor.getColumnIndexOrThrow("subscriptionKey")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("value")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("extraValue")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("count")),
                        cursor.getString(cursor.getColumnIndexOrThrow("id")),
                    ),
                )
            }
            return stats
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * The generated schema statements of this copy are empty strings, so the table the statements above
     * work on is made here when it is missing.
     */
    private fun ensureTable() {
        db.openHelper.writableDatabase.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE (id TEXT NOT NULL PRIMARY KEY, subscriptionKey TEXT NOT NULL, " +
                "type TEXT NOT NULL, name TEXT NOT NULL, value INTEGER NOT NULL, extraValue INTEGER NOT NULL, count INTEGER NOT NULL)",
        )
    }

    companion object {
        const val TABLE = "stats"
    }
}
