package zenvadex.sync

import android.content.Context
import app.games.zenvadex.SyncSource
import app.graphql.fetch.QueryParams2
import app.zenvadex.SlotFetchResult
import app.zenvadex.ZenvaDexRepository
import com.netflix.games.storage.blobs.Conflict
import com.netflix.nfgsdk.internal.cloudsave.db.Slot

/** The cloud-save sync code's shared [helper], and the helpers reached through this holder. */
object ZenvaDexServices {
    @JvmField
    val helper = SyncHelper(ZenvaDexHelper())

    fun newUuid(): String = ZenvaDexHelper.newUuid()

    fun newRecord(operationName: String, locale: String, pageToken: String?, source: SyncSource): QueryParams2 =
        ZenvaDexHelper.newRecord(operationName, locale, pageToken, source)

    suspend fun pushSlot(profileGuid: String?, repository: ZenvaDexRepository) = helper.pushSlot(profileGuid, repository)

    fun reportError(message: String?, status: SyncSource, source: String?, error: Exception) =
        ZenvaDexHelper.reportError(message, status, source, error)

    fun isNetworkUnavailable(context: Context): Boolean = ZenvaDexHelper.isNetworkUnavailable(context)

    /** The status an exception is reported with. */
    fun statusOf(error: Exception): SyncSource = ZenvaDexHelper.errorStatus(error)

    fun handleError(error: Exception): SyncSource = ZenvaDexHelper.errorStatus(error)

    /** [status], unless the request's profile is no longer current or there is no value ([ZenvaDexHelper.checkStatus]). */
    fun resolveStatus(value: String?, profileGuid: String, currentProfileGuid: String?, status: SyncSource): SyncSource =
        ZenvaDexHelper.checkStatus(value, profileGuid, currentProfileGuid, status)

    /** A local write's copy ([ZenvaDexHelper.createSlot]). */
    fun buildSlot(profileGuid: String, slotId: String, requestKey: String, timestamp: Long?, data: String?, version: String?): Slot =
        ZenvaDexHelper.createSlot(profileGuid, slotId, requestKey, timestamp, data, version)
}

/** [ZenvaDexHelper]'s store steps and its companion's helpers behind one instance, as the sync code calls them. */
class SyncHelper(private val helper: ZenvaDexHelper) {
    suspend fun pushSlot(slotKey: String?, repository: ZenvaDexRepository) = helper.pushSlot(slotKey, repository)

    suspend fun resolveSlot(slotKey: String, owner: String, store: ZenvaDexRepository): SlotFetchResult =
        helper.resolveSlot(slotKey, owner, store)

    fun newUuid(): String = ZenvaDexHelper.newUuid()

    fun createSlot(
        slotKey: String, owner: String, label: String, timestamp: Long?, userAgent: String?, clientId: String?,
    ): Slot = ZenvaDexHelper.createSlot(slotKey, owner, label, timestamp, userAgent, clientId)

    fun slotFromRecord(profileGuid: String, record: QueryParams2): Slot = ZenvaDexHelper.slotFromRecord(profileGuid, record)

    fun errorStatus(error: Exception): SyncSource = ZenvaDexHelper.errorStatus(error)

    fun reportError(message: String?, status: SyncSource, source: String?, error: Exception) =
        ZenvaDexHelper.reportError(message, status, source, error)

    fun isNetworkUnavailable(context: Context): Boolean = ZenvaDexHelper.isNetworkUnavailable(context)

    fun isUnknownStatus(status: SyncSource): Boolean = ZenvaDexHelper.isUnknownStatus(status)

    fun toConflict(result: SlotFetchResult): Conflict = ZenvaDexHelper.toConflict(result)

    fun logSyncResult(
        tag: String, profileGuid: String, slotKey: String, detail: String?, status: SyncSource, result: SlotFetchResult,
    ) = ZenvaDexHelper.logSyncResult(tag, profileGuid, slotKey, detail, status, result)
}

// The profile fetch's record (QueryParams2) read as a slot: the operation names the slot, the page key holds its
// data, the cursor its cloud version and the extra field its save time.
val QueryParams2.slotId: String get() = operationName
val QueryParams2.data: String? get() = pageKey
val QueryParams2.version: String? get() = cursor
val QueryParams2.timestamp: String? get() = extra
