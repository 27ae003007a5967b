package app.achievements.db

import androidx.room.RoomSQLiteQuery
import com.netflix.games.progression.achievements.db.AchievementEntry
import java.util.concurrent.Callable

/**
 * The repository's DAO reads: each takes the arguments bound to the repository's query (its SQL texts are hidden
 * strings, empty in this copy) and runs the DAO's own parameterised SQL with them; the query is released after.
 */
abstract class EntryQueryCallable<T>(@JvmField val dao: AchievementDao, @JvmField val query: RoomSQLiteQuery) : Callable<T> {
    /** The string bound at [index] (1-based). */
    fun text(index: Int): String = query.stringBindings[index] ?: ""

    /** The number bound at [index] (1-based). */
    fun number(index: Int): Long = query.longBindings[index]

    override fun call(): T = try {
        read()
    } finally {
        query.release()
    }

    abstract fun read(): T
}

/** The entries of a profile (argument 1) in a state (argument 2). */
open class EntriesWithStateCallable(dao: AchievementDao, query: RoomSQLiteQuery) : EntryQueryCallable<List<AchievementEntry>>(dao, query) {
    override fun read(): List<AchievementEntry> = dao.getEntriesWithStatus(text(1), AchievementStatus.fromKey(number(2).toInt()))
}

/** The entries waiting to be sent (state key 5). */
class EntriesByTypeCallable(dao: AchievementDao, query: RoomSQLiteQuery) : EntriesWithStateCallable(dao, query)

/** The given up entries (state key 3). */
class EntriesByStateCallable(dao: AchievementDao, query: RoomSQLiteQuery) : EntriesWithStateCallable(dao, query)

/** The unlocked entries (state key 4). */
class FulfilledEntriesCallable(dao: AchievementDao, query: RoomSQLiteQuery) : EntriesWithStateCallable(dao, query)

/** All entries of a profile (argument 1). */
class EntriesCallable(dao: AchievementDao, query: RoomSQLiteQuery) : EntryQueryCallable<List<AchievementEntry>>(dao, query) {
    override fun read(): List<AchievementEntry> = dao.getEntries(text(1))
}

/** The entries of a profile (argument 1) with the achievement names bound after it. */
class EntriesByIdsCallable(dao: AchievementDao, query: RoomSQLiteQuery) : EntryQueryCallable<List<AchievementEntry>>(dao, query) {
    override fun read(): List<AchievementEntry> = dao.getEntries(text(1), (2..query.argCount).map { text(it) })
}

/** Over all entries: [kind] 2 the profile guids that have entries, 3 whether there are any. */
class EntriesQueryCallable(dao: AchievementDao, query: RoomSQLiteQuery, @JvmField val kind: Int) : EntryQueryCallable<Any>(dao, query) {
    override fun read(): Any = if (kind == 2) dao.getProfileGuids() else dao.getProfileGuids().isNotEmpty()
}

/** Stores (inserts or replaces) the entries; [kind] is the shrinker's tag of the insert lambda. */
class InsertEntriesCallable(@JvmField val kind: Int, @JvmField val dao: AchievementDao, @JvmField val entries: Array<out AchievementEntry>) : Callable<Unit> {
    override fun call() = dao.insertEntries(entries.toList())
}

/** Sets the given entries of a profile to the state of key [stateKey]; [kind] is the shrinker's tag. */
class StateUpdateCallable(
    @JvmField val dao: AchievementDao,
    @JvmField val profileGuid: String,
    @JvmField val entries: List<AchievementEntry>,
    @JvmField val stateKey: Int,
    @JvmField val kind: Int,
) : Callable<Int> {
    override fun call(): Int = dao.setStatus(profileGuid, entries.map { it.b }, AchievementStatus.fromKey(stateKey))
}
