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
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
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
 * Carries out queued cloud-save requests on the signed-in user's slot store through the first commit's sync steps
 * (write: SlotBackupLambda, read: FetchLambda, delete: SyncLambda, conflict: ConflictResolveLambda), which upload
 * to and read from the cloud-save backend, and hands each outcome to the request's result handler (on the main
 * thread). A slot's copies are told apart by status (see [Slot]).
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

    /** The user agent, as the resolution step asks for it. */
    fun userAgent(): UserAgent = requireUserAgent()

    fun statusFor(profileGuid: String): SyncSource = syncSourceFor(profileGuid)

    fun dispatchCallback(block: suspend () -> Unit) = dispatch(block)

    /**
     * Write (action 0): the first commit's save step ([SlotBackupLambda] over a [SaveSlotRequest]): the data is kept
     * as the slot's local copy and uploaded based on the cloud version the store holds (kept for later while offline).
     * [isRepeated]: a later write of the slot is already queued (this one is still carried out).
     */
    suspend fun checkSlot(slot: Slot, isRepeated: Boolean, store: ZenvaDexService, handler: CheckSlotRequest) {
        val request = SaveSlotRequest(
            slot.profileGuid, slot.slotId, requireUserAgent(), context, store, slot.uploadKey ?: ZenvaDexHelper.newUuid(),
            eventLogger, slot.data.orEmpty(), false,
        )
        val outcome = SlotBackupLambda(request).invoke(scope)
        if (isRepeated) Log.debug(TAG, "write followed by another of " + slot.slotId)
        dispatch { handler.handleResult(outcome) }
    }

    /** Delete (action 1): the first commit's delete step ([SyncLambda] over a [SlotUploader]). */
    suspend fun applySlot(slot: Slot, store: ZenvaDexService, handler: ApplySlotRequest) {
        val uploader = SlotUploader(
            slot.profileGuid, slot.slotId, requireUserAgent(), context, store, eventLogger, slot.uploadKey ?: ZenvaDexHelper.newUuid(),
        )
        val outcome = SyncLambda.run(uploader)
        dispatch { SlotSuccessCallbackLambda(handler, outcome).invoke() }
    }

    /** Read (action 2): the first commit's read step ([FetchLambda] over a [ZenvaDexSession]). */
    suspend fun uploadSlot(userId: String, slotId: String, key: String, store: ZenvaDexService, handler: UploadSlotRequest) {
        val session = ZenvaDexSession(userId, slotId, requireUserAgent(), context, store, eventLogger, key)
        val outcome = FetchLambda(session).invoke()
        dispatch { ResultCallbackLambda(handler, outcome).invoke() }
    }

    /** Resolves a conflict: the first commit's resolution step ([ConflictResolveLambda]: keep local / keep remote). */
    suspend fun resolveConflict(
        userId: String, slotId: String, resolution: ConflictResolution, store: ZenvaDexService, handler: ResolveConflictRequest,
    ) {
        ConflictResolveLambda(this, resolution, slotId, userId, store, handler).invoke()
    }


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
