package zenvadex.sync

import android.content.Context
import android.net.ConnectivityManager
import app.games.zenvadex.DeleteBlobOutcome
import app.games.zenvadex.ReadBlobOutcome
import app.games.zenvadex.ResolveBlobOutcome
import app.games.zenvadex.SignatureScheme
import app.games.zenvadex.SyncSource
import app.games.zenvadex.WriteBlobOutcome
import app.prirorex.ZenvaDexLogger
import com.netflix.games.storage.blobs.Base64BlobContainer
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.Clock
import com.netflix.mediaclient.util.TimestampFormatter
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import zenvadex.requests.ApplySlotRequest
import zenvadex.requests.CheckSlotRequest
import zenvadex.requests.ResolveConflictRequest
import zenvadex.requests.UploadSlotRequest
import zenvadex.service.ZenvaDexService

/**
 * Carries out queued cloud-save requests on the signed-in user's slot store and hands each outcome to the
 * request's result handler (on the main thread). A slot's copies are told apart by status (see [Slot]):
 * a write keeps a pending copy (3); a conflict is a local copy kept aside (2) next to a newer cloud copy (0).
 */
class SlotRepository(val context: Context, val eventLogger: ZenvaDexLogger) {
    /** Where the blob store launches its listings. */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    var userAgent: UserAgent? = null
    var serviceClient: ZenvaDexService? = null
    var listener: ConnectivityManager.NetworkCallback? = null

    /** When the slots were last synced (elapsed-realtime ms): set when the user agent arrives and on each network resync. */
    var lastSync: Long = 0L
    var startedAt: Long
        get() = lastSync
        set(value) { lastSync = value }

    /** The least time (ms) between two resyncs started by the network coming back (a setting, [DEFAULT_MIN_INTERVAL]). */
    var minInterval: Long = DEFAULT_MIN_INTERVAL

    /** The signed-in user's slot store, once the user agent is ready. */
    val store: ZenvaDexService? get() = serviceClient

    val logger: ZenvaDexLogger get() = eventLogger

    fun requireUserAgent(): UserAgent =
        userAgent ?: throw UninitializedPropertyAccessException("userAgent")

    /** The user agent that serves the current profile (what a listing fetches through). */
    fun currentProfileId(): UserAgent = requireUserAgent()

    /** The context a listing reads the network state from. */
    val clientId: Context get() = context

    /** The status a failed request on [profileGuid]'s slots is reported with. */
    fun syncSourceFor(profileGuid: String): SyncSource =
        if (userAgent?.currentProfileGuid == profileGuid) SyncSource.g else SyncSource.j

    fun logError(tag: String, status: SyncSource, error: Exception) =
        ZenvaDexHelper.reportError(tag, status, eventLogger.currentSessionId(), error)

    /**
     * Write (action 0): keeps the data as the slot's pending copy; refused while a conflict on the slot is
     * unresolved. [isRepeated]: a later write of the slot is already queued (this one is still kept).
     */
    suspend fun checkSlot(slot: Slot, isRepeated: Boolean, store: ZenvaDexService, handler: CheckSlotRequest) {
        val outcome = try {
            val backup = store.findSlotVersion(slot.profileGuid, slot.slotId, Slot.STATUS_CONFLICT_BACKUP).firstOrNull()
            val cloud = store.findSlotVersion(slot.profileGuid, slot.slotId, Slot.STATUS_REMOTE).firstOrNull()
            if (backup != null && cloud != null) {
                WriteBlobOutcome(
                    SignatureScheme.CONFLICT,
                    ZenvaDexHelper.toConflict(app.zenvadex.SlotFetchResult(backup, cloud)),
                )
            } else {
                store.insertSlot(slot.copy(status = Slot.STATUS_PENDING, version = cloud?.version))
                WriteBlobOutcome(SignatureScheme.SUCCESS)
            }
        } catch (e: Exception) {
            val status = ZenvaDexHelper.errorStatus(e)
            logError(e.message ?: status.name, status, e)
            WriteBlobOutcome(status, null, e.message)
        }
        if (isRepeated) Log.debug(TAG, "write followed by another of " + slot.slotId)
        dispatch { handler.handleResult(outcome) }
    }

    /** Delete (action 1): removes every copy of the slot. */
    suspend fun applySlot(slot: Slot, store: ZenvaDexService, handler: ApplySlotRequest) {
        val outcome = try {
            store.deleteSlot(slot.profileGuid, slot.slotId)
            Log.debug(TAG, "deleted " + slot.slotId)
            DeleteBlobOutcome(SignatureScheme.SUCCESS)
        } catch (e: Exception) {
            val status = ZenvaDexHelper.errorStatus(e)
            logError(e.message ?: status.name, status, e)
            DeleteBlobOutcome(status, null, e.message)
        }
        dispatch { handler.handleResult(outcome) }
    }

    /** Read (action 2): the local copy (or the cloud copy when there is none); both when they conflict. */
    suspend fun uploadSlot(userId: String, slotId: String, key: String, store: ZenvaDexService, handler: UploadSlotRequest) {
        val outcome = try {
            val copies = ZenvaDexServices.helper.resolveSlot(userId, slotId, store)
            val local = copies.local
            val cloud = copies.cloud
            when {
                local != null && local.status == Slot.STATUS_CONFLICT_BACKUP && cloud != null ->
                    ReadBlobOutcome(container(local), SignatureScheme.CONFLICT, ZenvaDexHelper.toConflict(copies))
                local != null -> ReadBlobOutcome(container(local), SignatureScheme.SUCCESS)
                cloud != null -> ReadBlobOutcome(container(cloud), SignatureScheme.SUCCESS)
                else -> ReadBlobOutcome(Base64BlobContainer(null, null), SignatureScheme.EMPTY)
            }
        } catch (e: Exception) {
            val status = ZenvaDexHelper.errorStatus(e)
            logError(e.message ?: status.name, status, e)
            ReadBlobOutcome(Base64BlobContainer(null, null), status, null, e.message)
        }
        Log.debug(TAG, "read $slotId ($key)")
        dispatch { handler.handleResult(outcome) }
    }

    /**
     * Resolves a conflict: KEEP_LOCAL makes the kept-aside local copy the pending write over the cloud's version;
     * KEEP_REMOTE replaces the local copies with the cloud copy's data.
     */
    suspend fun resolveConflict(
        userId: String, slotId: String, resolution: ConflictResolution, store: ZenvaDexService, handler: ResolveConflictRequest,
    ) {
        val outcome = try {
            val copies = ZenvaDexServices.helper.resolveSlot(userId, slotId, store)
            val local = copies.local
            val cloud = copies.cloud
            if (local == null || cloud == null) {
                ResolveBlobOutcome(SignatureScheme.SUCCESS)
            } else {
                val now = TimestampFormatter.format(Clock.now())
                store.deleteSlot(userId, slotId)
                store.insertSlot(cloud)
                val kept = if (resolution == ConflictResolution.KEEP_LOCAL) {
                    local.copy(status = Slot.STATUS_PENDING, version = cloud.version, timestamp = now)
                } else {
                    cloud.copy(status = Slot.STATUS_SYNCED, timestamp = now)
                }
                store.insertSlot(kept)
                ResolveBlobOutcome(SignatureScheme.SUCCESS)
            }
        } catch (e: Exception) {
            val status = ZenvaDexHelper.errorStatus(e)
            logError(e.message ?: status.name, status, e)
            ResolveBlobOutcome(status, e.message)
        }
        dispatch { handler.handleResult(outcome) }
    }

    private fun container(slot: Slot) = Base64BlobContainer(slot.timestamp, slot.data)

    companion object {
        private const val TAG = "nf_cloudsave"
        const val DEFAULT_MIN_INTERVAL = 60_000L
        private val main = CoroutineScope(Dispatchers.Main + SupervisorJob())

        /** Runs [block] on the main thread (where the game's callbacks are answered). */
        fun dispatch(block: suspend () -> Unit) {
            main.launch { block() }
        }
    }
}
