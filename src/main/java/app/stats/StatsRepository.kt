/*
 * Keeps one lazily opened encrypted StatsDatabase, created through StatsDatabaseFactory and cached
 * in database. Opening and dropping that cache happen under mutex inside runBlocking on the IO
 * dispatcher, so callers block until the work is done. Reads run raw Room queries on the DAO's
 * database and map each cursor row into a Stat. deleteStat first calls summarizeStats for the
 * stat's type and then deletes inside a transaction. summarizeStats sends a summary event only
 * when a listener is set.
 */
package app.stats

import android.content.Context
import android.database.Cursor
import android.support.v4.media.session.a_2

import androidx.room.RoomSQLiteQuery

import app.concurrent.semaphore.Mutex
import app.concurrent.semaphore.SemaphoreUtils
import app.coroutines.DispatcherHolder
import app.coroutines.runBlocking
import app.keystore.SecureKeyProvider
import app.logging.StatsListener
import app.logging.StatsLoggingListener

import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.SummarizeStatDB
import com.netflix.cl.model.game.StatDbRecord
import com.netflix.cl.model.game.StatItem
import com.netflix.games.progression.stats.db.Stat
import com.netflix.games.progression.stats.db.StatsDatabase
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.StringUtils

@Suppress("unused")
class StatsRepository(
    @JvmField val context: Context,
    @JvmField val listener: StatsListener?,
    @JvmField val databaseFactory: StatsDatabaseFactory
) {
    /**
     * Null until the first getDatabase call and again after invalidate; both methods change it
     * only while holding mutex.
     */
    @JvmField var database: StatsDatabase? = null
    @JvmField val passphraseHolder = SecureKeyProvider(context, a_2.a(""))
    /**
     * Serializes opening and invalidating, so two threads cannot both see null and open the
     * database twice.
     */
    @JvmField val mutex: Mutex = SemaphoreUtils.createMutex()

    companion object {
        init {
            // Runs before the name fields below, because companion initializers follow textual
            // order.
            a_2.b_2 = 9471
        }
        @JvmField val DATABASE_NAME: String = a_2.a("")
        private val logTag: String = a_2.a("")
        private val logMessage : String = a_2.a("")
    }

    fun getDatabase(): StatsDatabase {
        // The calling thread waits for the IO-dispatched block, so calls from the main thread
        // stall until the database is open.
        return runBlocking(DispatcherHolder.IO) {
            mutex.lock(null)
            try {
                // Without a stored key the existing database cannot be opened, so it is dropped
                if (database == null && StringUtils.isEmpty(passphraseHolder.client.keyString())) {
                    Log.e(logTag, logMessage)
                    context.deleteDatabase(DATABASE_NAME)
                }
                if (database == null) {
                    database = databaseFactory.invoke(passphraseHolder, DATABASE_NAME)
                }
                // This is the block's value, and it is non-null here: it was set just above if it
                // was missing, and invalidate cannot clear it while the lock is held.
                database
            } finally {
                mutex.unlock(null)
            }
        }!!
    }

    fun getRecentStats(type: String): ArrayList<Stat> {
        val dao = getDatabase().statsDao() as StatsDaoImpl
        // Two bind arguments; Room bind indexes start at 1.
        val query = RoomSQLiteQuery.b(2, a_2.a(""))
        query.bindString(1, type)
        // The second placeholder is always bound to the constant 25.
        query.bindLong(2, 25)
        val db = dao.db
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = db.query(query, null)
        val list = try {
            // Each column index is looked up once, before the loop, and reused for every row.
            val subscriptionKeyColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
            val typeColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
            val nameColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
            val valueColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
            val extraValueColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
            val countColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
            val idColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
            // The capacity is set to the row count, so the list never grows while rows are added.
            val stats = ArrayList<Stat>(cursor.count)
            while (cursor.moveToNext()) {
                val subscriptionKey = cursor.getString(subscriptionKeyColumn)
                val statType = cursor.getString(typeColumn)
                val name = cursor.getString(nameColumn)
                val value = cursor.getLong(valueColumn)
                val extraValue = cursor.getLong(extraValueColumn)
                val count = cursor.getInt(countColumn)
                val id = cursor.getLong(idColumn)
                stats.add(Stat(subscriptionKey, statType, name, value, extraValue, count, id))
            }
            stats
        } finally {
            // Closing the cursor and returning the query to Room's pool happen even if reading a
            // row throws.
            cursor.close()
            query.release()
        }
        return list
    }

    /** The opened stats database (the stat-sync tasks' name for [getDatabase]). */
    fun database(): StatsDatabase = getDatabase()

    /** Drops the opened database, so the next use opens it again (after stale stats were reset). */
    fun invalidate(reason: Any?) {
        runBlocking(DispatcherHolder.IO) {
            mutex.lock(null)
            try {
                // The next getDatabase call sees null and opens the database again through the
                // factory.
                database = null
            } finally {
                mutex.unlock(null)
            }
        }
    }

    /** Keeps [stat] until the backend has taken it. */
    fun save(stat: Stat) {
        getDatabase().statsDao().insert(stat)
    }

    /** The stats kept for [profileGuid], oldest first. */
    fun pendingStats(profileGuid: String): List<Stat> = getDatabase().statsDao().getDataOfType(profileGuid)

    fun deleteStat(stat: Stat): Int {
        // Summarizing before the delete means a reported summary still includes the stat being
        // removed.
        summarizeStats(stat.type)
        val dao = getDatabase().statsDao() as StatsDaoImpl
        dao.db.assertNotSuspendingTransaction()
        val db = dao.db
        // setTransactionSuccessful is reached only if the delete completes; otherwise
        // endTransaction rolls the delete back.
        db.beginTransaction()
        try {
            val deleteStatement = dao.deleteStatement
            // The shared delete statement is released in finally, so it returns to the DAO even
            // when binding or executing fails.
            val statement = deleteStatement.acquire()
            val executeUpdateDelete = try {
                statement.bindString(1, stat.subscriptionKey)
                // Returns the number of rows the statement removed, which deleteStat passes back
                // to its caller.
                statement.executeUpdateDelete()
            } finally {
                deleteStatement.release(statement)
            }
            db.setTransactionSuccessful()
            return executeUpdateDelete
        } finally {
            db.endTransaction()
        }
    }

    fun summarizeStats(type: String?) {
        // A non-null type reads through the DAO's getDataOfType; null reads all rows with a query
        // that takes no arguments.
        val stats: List<Stat> = if (type != null) {
            (getDatabase().statsDao() as StatsDaoImpl).getDataOfType(type)
        } else {
            val dao = getDatabase().statsDao() as StatsDaoImpl
            val query = RoomSQLiteQuery.b(0, a_2.a(""))
            val db = dao.db
            db.assertNotSuspendingTransaction()
            val cursor: Cursor = db.query(query, null)
            try {
                val subscriptionKeyColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
                val typeColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
                val nameColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
                val valueColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
                val extraValueColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
                val countColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
                val idColumn = com.bumptech.glide.c.j(cursor, a_2.a(""))
                val allStats = ArrayList<Stat>(cursor.count)
                while (cursor.moveToNext()) {
                    val subscriptionKey = cursor.getString(subscriptionKeyColumn)
                    val statType = cursor.getString(typeColumn)
                    val name = cursor.getString(nameColumn)
                    val value = cursor.getLong(valueColumn)
                    val extraValue = cursor.getLong(extraValueColumn)
                    val count = cursor.getInt(countColumn)
                    val id = cursor.getLong(idColumn)
                    allStats.add(Stat(subscriptionKey, statType, name, value, extraValue, count, id))
                }
                allStats
            } finally {
                cursor.close()
                query.release()
            }
        }
        // Without a listener the rows are still read, but no event is logged.
        if (listener != null) {
            // Any StatsListener that is not a StatsLoggingListener makes this cast throw
            // ClassCastException.
            val statsLogger = listener as StatsLoggingListener
            // At most 50 records are reported
            val records = ArrayList<StatDbRecord>()
            // For example, 120 rows give the first 50 in query order, and 30 rows give all 30.
            for (stat in stats.take(50)) {
                records.add(
                    StatDbRecord(
                        stat.id.toString(),
                        StatItem(stat.name, stat.subscriptionKey, stat.value.toString()),
                        stat.type,
                        stat.count.toLong()
                    )
                )
            }
            // Each call logs one event, carrying all the collected records and the listener's game
            // info.
            Logger.INSTANCE.logEvent(SummarizeStatDB(records.toTypedArray(), statsLogger.gameInfo()))
        }
    }
}
