package app.achievements.db

import android.content.Context
import android.os.CancellationSignal
import app.batch.BatchEntriesCallable
import app.keystore.SecureKeyProvider
import app.update.EntryUpdateCallable
import b6.Y_2
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.games.progression.achievements.db.AchievementDatabase
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.mediaclient.Log
import e6.D_2
import e6.e0_2
import e6.i_2
import java.util.Arrays
import kotlinx.coroutines.withContext

/**
 * Repository for the achievement entries kept in the local database.
 */
class AchievementRepository(val context: Context) {
    val acquireKeystore = SecureKeyProvider(context, StringDecoder.decode(""))

    var database: AchievementDatabase? = null

    val dispatcherMtx = j6.e_2.a()

    /** The names the database's opening (DatabaseOpenLambda) gives the lock and the key store. */
    val counter get() = dispatcherMtx
    val store get() = acquireKeystore

    /**
     * Returns the database, opening it on first use.
     */
    suspend fun openDatabase(): AchievementDatabase = withContext(Y_2.b) {
        database ?: AchievementDatabaseOpener.open(context, acquireKeystore).also { database = it }
    }

    /**
     * Queries the entries of a title with type 5.
     */
    suspend fun getEntriesByType(titleId: String): List<AchievementEntry> {
        val dao = openDatabase().dao as AchievementDao_Impl
        val query = androidx.room.A_2.b(2, AchievementQueries.ENTRIES_BY_TYPE)
        query.bindString(1, titleId)
        query.bindLong(2, 5)
        return com.bumptech.glide.c.g(dao.db, CancellationSignal(), EntriesByTypeCallable(dao, query))
    }

    /**
     * Queries the entries of a title with state 3.
     */
    suspend fun getEntriesByState(titleId: String): List<AchievementEntry> {
        val dao = openDatabase().dao as AchievementDao_Impl
        val query = androidx.room.A_2.b(2, AchievementQueries.ENTRIES_BY_STATE)
        query.bindString(1, titleId)
        query.bindLong(2, 3)
        return com.bumptech.glide.c.g(dao.db, CancellationSignal(), EntriesByStateCallable(dao, query))
    }


    /**
     * Gets achievement metadata (names, descriptions, icon URLs) for a list
     * of achievement ids against a given titleId.
     */
    suspend fun buildMetadata(
        titleId: String?,
        achievements: List<String>?
    ): AchievementMetadata? {
        if (titleId == null || achievements == null || achievements.isEmpty()) {
            return null
        }

        val metadata = queryEntriesIn(titleId, achievements)

        val names = metadata.mapNotNull { it.name }.toTypedArray()
        val descriptions = metadata.mapNotNull { it.description }.toTypedArray()
        val iconUrls = metadata.mapNotNull { it.iconUrl }.toTypedArray()

        return AchievementMetadata(names, iconUrls, descriptions)
    }

    suspend fun insertEntries(entries: List<AchievementEntry>) {
        val dao = openDatabase().dao as AchievementDao_Impl
        val entryArray = entries.toTypedArray()
        com.bumptech.glide.c.h(dao.db, BatchEntriesCallable(4, dao, Arrays.copyOf(entryArray, entryArray.size)))
    }

    suspend fun insertEntry(entry: AchievementEntry) {
        val dao = openDatabase().dao as AchievementDao_Impl
        val entryArray = arrayOf(entry)
        o4.b.x(dao.db, InsertEntriesCallable(0, dao, entryArray))
    }

    /**
     * Queries entries for a given titleId from the database.
     */
    suspend fun queryEntries(
        titleId: String
    ): List<AchievementEntry> {
        val dao = openDatabase().dao as AchievementDao_Impl
        val query = androidx.room.A_2.b(1, StringDecoder.decode(""))
        query.bindString(1, titleId)
        return com.bumptech.glide.c.g(dao.db, CancellationSignal(), EntriesCallable(dao, query))
    }

    /**
     * Queries the entries of a title whose ids are in the given list.
     */
    suspend fun queryEntriesIn(
        titleId: String,
        achievements: List<String>
    ): List<AchievementEntry> {
        val dao = openDatabase().dao as AchievementDao_Impl
        val builder = StringBuilder()
        builder.append(StringDecoder.decode(""))
        builder.append("")
        builder.append(StringDecoder.decode(""))
        val size = achievements.size
        // one placeholder per id
        com.bumptech.glide.e_2.d(builder, size)
        val query = androidx.room.A_2.b(size + 1, builder.append("").toString())
        query.bindString(1, titleId)
        var index = 2
        for (id in achievements) {
            query.bindString(index, id)
            index++
        }
        return com.bumptech.glide.c.g(dao.db, CancellationSignal(), EntriesByIdsCallable(dao, query))
    }

    suspend fun insertEntryList(entryList: List<AchievementEntry>) {
        val entries = entryList
        val dao = openDatabase().dao as AchievementDao_Impl
        val entriesArray = entries.toTypedArray()
        o4.b.x(dao.db, InsertEntriesCallable(0, dao, Arrays.copyOf(entriesArray, entriesArray.size)))
    }

    /**
     * Sets the given entries of a title to state 5 in one transaction.
     */
    suspend fun replaceEntries(titleId: String, achievements: List<AchievementEntry>) {
        val dao = openDatabase().dao as AchievementDao_Impl
        o4.b.x(dao.db, StateUpdateCallable(dao, titleId, achievements, 5, 1))
    }

    /**
     * Queries the entries of a title with state 4.
     */
    suspend fun getFulfilledEntries(titleId: String): List<AchievementEntry> {
        val dao = openDatabase().dao as AchievementDao_Impl
        val query = androidx.room.A_2.b(2, AchievementQueries.FULFILLED_ENTRIES)
        query.bindString(1, titleId)
        query.bindLong(2, 4)
        return com.bumptech.glide.c.g(dao.db, CancellationSignal(), FulfilledEntriesCallable(dao, query))
    }

    /**
     * Observes a single entry by ID.
     */
    fun observeEntry(id: String): D_2 =
        e0_2.l(
            i_2({ emit(openDatabase()) }, 1),
            { database: AchievementDatabase -> database.dao.observeEntry(id) }
        )

    /**
     * Updates the entry of the given title and achievement.
     */
    suspend fun updateEntryInternal(titleId: String, achievementId: String): Any? {
        val dao = openDatabase().dao as AchievementDao_Impl
        return com.bumptech.glide.c.h(dao.db, EntryUpdateCallable(titleId, achievementId, 1, dao))
    }


    /**
     * Convenience method to update multiple entries individually.
     */
    suspend fun updateEntries(entries: List<AchievementEntry>) {
        for (entry in entries) {
            updateEntryInternal(entry.titleId, entry.achievementId)
        }
    }


    /**
     * Stores the given entries and passes the local entries of the same title
     * whose ids are missing from them to [updateEntries].
     *
     * @param gosEntries The complete list of entries for one title
     */
    suspend fun reconcileEntries(gosEntries: List<AchievementEntry>) {
        if (gosEntries.isEmpty()) return

        val dao = openDatabase().dao as AchievementDao_Impl
        val titleId = gosEntries.first().titleId

        // Query all existing local entries of the title
        val query = androidx.room.A_2.b(1, StringDecoder.decode(""))
        query.bindString(1, titleId)
        val localEntries: List<AchievementEntry> =
            com.bumptech.glide.c.g(dao.db, CancellationSignal(), EntriesCallable(dao, query))

        // Store the given entries
        val entryArray = gosEntries.toTypedArray()
        o4.b.x(dao.db, InsertEntriesCallable(0, dao, Arrays.copyOf(entryArray, entryArray.size)))

        // Build lookup sets for comparison
        val gosIdSet = gosEntries.associateBy { it.achievementId }
        val localIdSet = localEntries.associateBy { it.achievementId }
        val orphanIds = localIdSet.keys - gosIdSet.keys

        val orphanEntries = orphanIds.mapNotNull { localIdSet[it] }
        updateEntries(orphanEntries)
    }

    /**
     * Returns all entries from the local database.
     */
    suspend fun getAllEntries(): List<String> {
        val dao = openDatabase().dao as AchievementDao_Impl
        val query = androidx.room.A_2.b(0, StringDecoder.decode(""))
        return com.bumptech.glide.c.g(dao.db, CancellationSignal(), EntriesQueryCallable(dao, query, 2))
    }


    /**
     * Sets the given entries of a title to state 3 in one transaction.
     */
    suspend fun deleteEntries(command: String, entries: List<AchievementEntry>) {
        val dao = openDatabase().dao as AchievementDao_Impl
        o4.b.x(dao.db, StateUpdateCallable(dao, command, entries, 3, 0))
    }

    /**
     * Runs the second query over all entries and returns its result.
     */
    suspend fun loadAllEntries(): Boolean {
        val dao = openDatabase().dao as AchievementDao_Impl
        val query = androidx.room.A_2.b(0, StringDecoder.decode(""))
        return com.bumptech.glide.c.g(dao.db, CancellationSignal(), EntriesQueryCallable(dao, query, 3))
    }

    suspend fun logEntries(entryTag: String?) {
        if (entryTag == null) return
        val entries = queryEntries(entryTag)
        Log.d(StringDecoder.decode(""), "${StringDecoder.decode("")}$entryTag")
        for (entry in entries) {
            Log.d(
                StringDecoder.decode(""),
                "${StringDecoder.decode("")}${entry.type} ${entry.achievementId}" +
                    "${StringDecoder.decode("")}${entry.progress}${StringDecoder.decode("")}${entry.goal}" +
                    "${StringDecoder.decode("")}${entry.state.name}${StringDecoder.decode("")}"
            )
        }
    }

    /** Whether any achievement entries are stored (the game's list was loaded once). */
    suspend fun isAvailable(): Boolean = loadAllEntries()

    /** All stored entries of a profile. */
    suspend fun getEntry(profileGuid: String): List<AchievementEntry> = queryEntries(profileGuid)

    /** The stored entries of a profile with the given achievement names. */
    suspend fun getEntries(profileGuid: String, achievements: List<String>): List<AchievementEntry> =
        queryEntriesIn(profileGuid, achievements)

    /** Stores one entry (inserting or replacing it). */
    suspend fun saveEntry(entry: AchievementEntry) = insertEntry(entry)

    /** Drops the stored entry of an achievement the backend does not know or refused. */
    suspend fun updateEntryValue(profileGuid: String, achievementId: String): Any? =
        updateEntryInternal(profileGuid, achievementId)

    /** How many of the profile's achievements are achieved, read again whenever the stored entries change. */
    fun observeCounts(profileGuid: String): kotlinx.coroutines.flow.Flow<Int> = kotlinx.coroutines.flow.flow {
        val dao = openDatabase().dao as AchievementDao_Impl
        dao.changes.collect { emit(queryEntries(profileGuid).count { it.n in AchievementStatus.achievedStates }) }
    }

    /** The profile's entries in one of [states], read again whenever the stored entries change. */
    fun observeEntries(profileGuid: String, states: List<AchievementStatus>): kotlinx.coroutines.flow.Flow<List<AchievementEntry>> =
        kotlinx.coroutines.flow.flow {
            val dao = openDatabase().dao as AchievementDao_Impl
            dao.changes.collect { emit(queryEntries(profileGuid).filter { it.n in states }) }
        }

    /** The unlocked entries (the notification sync's name for [getFulfilledEntries]). */
    suspend fun getEntriesByStatus(titleId: String): List<AchievementEntry> = getFulfilledEntries(titleId)

    /** The stored entries of the achievements of [achievementEntryList] (the notification sync's form of [queryEntriesIn]). */
    @JvmName("queryEntriesOf")
    suspend fun queryEntriesIn(profileGuid: String, achievementEntryList: List<AchievementEntry>): List<AchievementEntry> =
        queryEntriesIn(profileGuid, achievementEntryList.map { it.b })
}
