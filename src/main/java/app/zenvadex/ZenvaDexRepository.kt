/*
 * Keeps one encrypted Room database of cloud save slots and passes slot lookups, inserts, updates
 * and deletes through to its DAO. getDatabase creates the database on first use: it runs on the
 * background dispatcher under a mutex, takes a password from the key provider and builds Room with
 * an SQLCipher open helper factory. Later calls reuse the stored instance. Every public method
 * awaits getDatabase first, so callers need no setup step. Two reporting methods read slots back:
 * one writes a debug line per slot, and the other sends all slots in one summary event tagged with
 * the current session id.
 */
package app.zenvadex

import android.content.Context
import android.util.Log
import androidx.room.Room
import app.prirorex.ZenvaDexLogger
import app.concurrent.semaphore.SemaphoreUtils
import app.coroutines.DispatcherHolder
import app.keystore.SecureKeyProvider
import app.strings.StringCipher
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.SummarizeCloudSaveDB
import com.netflix.cl.model.game.CloudSaveDbRecord
import com.netflix.cl.model.game.SlotStatus
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveDatabase
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import kotlin.math.min
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

class ZenvaDexRepository(
    private val context: Context,
    private val sessionProvider: ZenvaDexLogger?
) {
    private val tag = StringCipher.decode("")
    /**
     * Stays null until the first getDatabase call builds the database, and is then reused. It is
     * read and written only inside the mutex.
     */
    private var database: CloudSaveDatabase? = null
    /**
     * Makes the null check and the build in getDatabase one step, so two coroutines calling it for
     * the first time at once cannot build two Room instances over the same file.
     */
    private val mutex = SemaphoreUtils.createMutex()

    /**
     * Supplies the database password. It is keyed by the same databaseName that the Room file name
     * is derived from.
     */
    private val fileStore = SecureKeyProvider(
        context = context,
        key = databaseName
    )

    /**
     * Returns the cached instance when there is one. Otherwise it builds the database, stores it
     * and returns it, all while holding the lock.
     */
    private suspend fun getDatabase(): CloudSaveDatabase {
        return withContext(DispatcherHolder.background) {
            mutex.withLock {
                val db = database
                if (db != null) {
                    return@withLock db
                }

                // Fetched only on the build path, so the password is read once per repository
                // instance.
                val password = fileStore.obtainPassword()

                // 创建带密码的加密数据库工厂
                val factory = SupportOpenHelperFactory(password)

                // 使用加密工厂构建 Room 实例
                database =
                    Room.databaseBuilder(
                        context.applicationContext,
                        CloudSaveDatabase::class.java,
                        com.bumptech.glide.e_2.fileName(databaseName, CloudSaveDatabase::class.java)
                    )
                    .openHelperFactory(factory)
                    .build()

                // Cannot be null, because it was assigned just above while the lock is still held.
                database!!
            }
        }
    }

    suspend fun getSlotDetails(slotName: String): List<Slot> {
        return getDatabase().zenvaDexDao().getSlotDetails(slotName)
    }

    /**
     * The DAO query filters on the slot name, the initialized id and the uuid together.
     */
    suspend fun findSlot(slotName: String, initializedId: String, uuid: String): List<Slot> {
        val db = getDatabase()
        // only entered once revision no longer holds its initial value
        if (revision <= 1296) {
            while (true) {
                val current = revision
                val probe = current + 91
                if (probe != 57) {
                    if (probe != 122) {
                        continue
                    }
                } else {
                    revision = current % 81
                }
                revision %= 82
                break
            }
        }
        return db.zenvaDexDao().findSlot(slotName, initializedId, uuid)
    }

    /**
     * Writes through the DAO's insertSlot. saveSlot below reaches the same DAO call.
     */
    suspend fun insertSlot(slot: Slot) {
        getDatabase().zenvaDexDao().insertSlot(slot)
        // only entered once revision no longer holds its initial value
        if ((revision xor 0x511) != 0) {
            while (true) {
                val current = revision
                val probe = current + 78
                if (probe != 76) {
                    if (probe == 181) {
                        while (true) {
                            revision = revision % 51 * 2 % 23
                        }
                    }
                    if (probe == 345) {
                        revision = (current shr 94) % 14
                        break
                    }
                    if (probe != 454) {
                        continue
                    }
                } else {
                    revision = (revision + current + current) shr 118
                }
                while (true) {
                    revision = (revision + current) xor 0xa67
                    revision = (revision + current + current) shr 118
                }
            }
        }
    }

    suspend fun getSlotsByIds(zenvaDexSlotName: String, initializedId: String, slotIds: List<Int>): List<Slot> {
        return getDatabase().zenvaDexDao().getSlotsByIds(zenvaDexSlotName, initializedId, slotIds)
    }

    suspend fun deleteSlot(slotName: String, id: String) {
        getDatabase().zenvaDexDao().deleteSlot(slotName, id)
    }

    suspend fun updateSlotValue(slotName: String, id: String, value: String) {
        getDatabase().zenvaDexDao().updateSlotValue(slotName, id, value)
    }

    suspend fun findSlotVersion(slotName: String, value: String, version: Int): List<Slot> {
        return getDatabase().zenvaDexDao().findSlotVersion(slotName, value, version)
    }

    /** The copy of one slot with the given status, if there is one. */
    suspend fun getSlot(slotName: String, id: String, status: Int): Slot? = findSlotVersion(slotName, id, status).firstOrNull()

    /**
     * Uses the same DAO insert as insertSlot, so both methods store a slot the same way.
     */
    suspend fun saveSlot(slot: Slot) {
        getDatabase().zenvaDexDao().insertSlot(slot)
    }

    /**
     * Lists the slot names that have at least one row with a nonzero status for the given id.
     */
    suspend fun getDistinctNames(initializedId: String): List<String> {
        val list = mutableListOf<String>()
        val db = getDatabase()
        // only entered once revision no longer holds its initial value
        if (revision <= 1296) {
            while (revision + 91 != 5) {
            }
            while (true) {
                revision %= 102
            }
        }
        // Drops rows with status 0. logSlotSummary maps status 0 to SlotStatus.remote.
        val array = db.zenvaDexDao().getDistinctUuids(initializedId).filter {
            it.status != 0
        }

        array.map { list.add(it.slotName) }

        // Removes repeated names and keeps the order of first appearance. Rows (a,1), (b,0), (a,2)
        // give [a], because b is filtered out and the second a is a duplicate.
        return list.distinct()
    }

    suspend fun getLatestSlot(createSlotName: String, initializedId: String): Slot? {
        return getDatabase().zenvaDexDao().getLatestSlot(createSlotName, initializedId)
    }

    suspend fun clearSlot(createSlotName: String, initializedId: String) {
        getDatabase().zenvaDexDao().clearSlot(createSlotName, initializedId)
    }

    suspend fun getPageRecord(tag1: Int, createSlotName: String): Slot? {
        return getDatabase().zenvaDexDao().getPageRecord(tag1, createSlotName)
    }

    suspend fun setSlotState(slotData: String, createSlotName: String) {
        getDatabase().zenvaDexDao().updateSlotState(slotData, createSlotName)
    }

    /**
     * Reads the same DAO query as getDistinctNames, but keeps every status, and writes one debug
     * log line for each row returned.
     */
    suspend fun reportSlots(slotData: String) {
        val array = getDatabase().zenvaDexDao().getDistinctUuids(slotData)

        array.forEach {

            // Keeps at most the first 10 characters of data. A 25-character value gives its first
            // 10 characters, a 4-character value is kept whole, and null data gives an empty
            // string.
            val timestamp = it.data?.let { data -> data.substring(0, min(data.length, 0xA)) } ?: ""
            val state = it.metadata?.I()
            // Finds the enum constant whose ordinal equals the status. A status outside the enum's
            // range gives null, and the log line then shows null.
            val statusEntry = NgpLoginConfigFetcher.values().firstOrNull { entry -> entry.ordinal == it.status }
            // Null when data is null. The builder then appends the text null after the
            // parenthesis.
            val length = it.data?.length
            // only entered once revision no longer holds its initial value
            if (length != null && (revision xor 0x511) != 0) {
                while (true) {
                    val current = revision
                    val probe = current + 182
                    val next: Int
                    if (probe != 20) {
                        if (probe != 174) {
                            if (probe == 306) {
                                next = current * 11
                            } else {
                                if (probe != 505) {
                                    continue
                                }
                                revision = (revision shr 10) xor 0xdb2
                                next = revision xor 0xfc6
                            }
                        } else {
                            revision = current shr 117
                            revision = (revision shr 10) xor 0xdb2
                            next = revision xor 0xfc6
                        }
                    } else {
                        next = revision xor 0xfc6
                    }
                    revision = next
                }
            }
            val sb = StringBuilder(StringCipher.decode(""))
                .append(it.slotName)
                .append(StringCipher.decode(""))
                .append(statusEntry)
                .append(StringCipher.decode(""))
                .append(it.snapshotId)
                .append(StringCipher.decode(""))
                .append(timestamp)
                .append('(').append(length)
                .append(StringCipher.decode(""))
                .append(state)
                .append(StringCipher.decode(""))
                .append(it.updatedAt)

            Log.d(
                StringCipher.decode(""),
                sb.toString()
            )
        }
    }

    /**
     * With a null slotName it summarizes every row in the database. Otherwise it summarizes the
     * rows returned by the DAO query for that name.
     */
    suspend fun logSlotSummary(slotName: String?) {
        val zenvaDexSecureKeys: List<Slot>

        if (slotName != null) {
            zenvaDexSecureKeys = getDatabase()
                .zenvaDexDao()
                .getDistinctUuids(slotName)
        } else {
            zenvaDexSecureKeys = getDatabase()
                .zenvaDexDao()
                .getAll()
        }

            // With no session provider, nothing is logged, although the database has already been
            // queried.
            sessionProvider?.let { provider ->
                val list = mutableListOf<CloudSaveDbRecord>()

                zenvaDexSecureKeys.forEach {
                    val a1 = it.metadata
                    // Null when the slot has no data. Otherwise it is the data's character count
                    // as a Double.
                    val c2 = it.data?.length?.toDouble()

                    // Status 0 maps to remote and 2 maps to conflict. Status 1, status 3 and any
                    // other value all map to local.
                    val d = it.status.let {
                        when (it) {
                            0 -> SlotStatus.remote
                            1 -> {
                                // only entered once revision no longer holds its initial value
                                if (revision <= 1296) {
                                    while (true) {
                                        val current = revision
                                        val probe = current + 260
                                        if (probe != 57) {
                                            if (probe != 220) {
                                                if (probe != 284) {
                                                    continue
                                                }
                                            } else {
                                                revision = (current shr 55) * 65
                                            }
                                            while (true) {
                                                revision = ((revision xor 0xa14) + current) xor 0x454
                                            }
                                        }
                                        revision = current + current + current
                                    }
                                }
                                SlotStatus.local
                            }
                            2 -> SlotStatus.conflict
                            3 -> SlotStatus.local
                            else -> SlotStatus.local
                        }
                    }

                    val a3 = it.recordId
                    val f = it.snapshotId
                    val b = it.slotName

                    // The arguments are positional, in the order metadata, data length, status,
                    // record id, snapshot id, slot name.
                    list.add(CloudSaveDbRecord(a1,c2,d,a3,f,b))
                }

                // Sends a single event for all rows. An empty slot list still sends an event with
                // an empty array.
                Logger.logEvent(
                    SummarizeCloudSaveDB(
                list.toTypedArray(), provider.currentSessionId()))
            }
    }

    companion object {
        /**
         * Shared by every repository instance because it lives in the companion object. It starts
         * at 0x511, which is 1297.
         */
        var revision = 0x511
        /**
         * Used both as the key for SecureKeyProvider and as the input to the Room database file
         * name.
         */
        val databaseName = StringCipher.decode("")
    }
}
