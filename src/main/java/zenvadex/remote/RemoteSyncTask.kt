package zenvadex.remote

import android.content.Context
import app.alrenex.SlotSyncJob
import app.alrenex.ZenvaDexSync
import app.prirorex.ZenvaDexClient
import app.prirorex.ZenvaDexLogger
import app.zenvadex.ZenvaDexRepository
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import zenvadex.queue.LocalStore
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import zenvadex.sync.SaveSlotRequest
import zenvadex.sync.SlotUploader
import zenvadex.sync.SyncLambda
import zenvadex.sync.ZenvaDexHelper
import zenvadex.sync.ZenvaDexServices

/**
 * A cloud-save sync session. One shrunk class serves three roles, and its untyped fields mean what each role
 * puts in them:
 * - the request queue's replayer (`ZenvaDexSync.observer`, made with the [ZenvaDexSync]): [syncService] the
 *   sync, [ownerOrScope] the scope its replay jobs run in; once the user agent is ready, [scopeOrAgent] the
 *   user agent, [resource] the request queue and [agentOrStore] the queue's value store ([store]).
 *   [start] replays what an earlier run of the app left queued (SlotSyncJob).
 * - the user-agent callback's session (app.games.zenvadex.UserAgentCallback, made by app.sync.RemoteSyncTask):
 *   [ownerOrScope] the [ZenvaDexSync], [resource] the slot store, [scopeOrAgent] the scope the session's jobs run
 *   in; [agentOrStore] the user agent once it is ready.
 * - a profile resync (zenvadex.sync.ProfileSyncLambda, when the network comes back): [execute].
 */
class RemoteSyncTask private constructor() {
    var scopeOrAgent: Any? = null
    var resource: Any? = null
    var agentOrStore: Any? = null
    var ownerOrScope: Any? = null
    var syncService: Any? = null

    private var profileGuid: String? = null
    private var context: Context? = null
    private var logger: ZenvaDexLogger? = null

    /** The request queue's replayer of [sync]. */
    constructor(sync: ZenvaDexSync) : this() {
        syncService = sync
        ownerOrScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    }

    /** The user-agent callback's session over [sync] and the user's slot [store]; its jobs run in [scope]. */
    constructor(sync: ZenvaDexSync, store: ZenvaDexRepository, scope: CoroutineScope) : this() {
        ownerOrScope = sync
        syncService = sync
        resource = store
        scopeOrAgent = scope
    }

    /** A resync of [profileGuid]'s slots in [store] (for [userAgent]). */
    constructor(profileGuid: String, userAgent: UserAgent, context: Context, store: ZenvaDexRepository, logger: ZenvaDexClient) : this() {
        this.profileGuid = profileGuid
        this.context = context
        this.logger = logger as ZenvaDexLogger
        agentOrStore = userAgent
        resource = store
    }

    /** The queue's value store (the replayer role). */
    fun store(): LocalStore = agentOrStore as LocalStore

    /** Replays, in the background, every request still in the queue; [label] names the replay in the log. */
    fun start(label: String) {
        Log.debug(TAG, "replay $label")
        (ownerOrScope as CoroutineScope).launch { SlotSyncJob(this@RemoteSyncTask, label).run() }
    }

    /**
     * The profile resync: uploads the writes and deletes kept while offline (copies in status STATUS_OFFLINE), then reports
     * the profile's slots (the same step the session runs when it connects).
     */
    suspend fun execute() = execute(null)

    /** The resync of one slot ([slotId]; null: every slot of the profile), as a read runs it before fetching. */
    suspend fun execute(slotId: String?) {
        val guid = profileGuid ?: return
        val store = resource as ZenvaDexRepository
        val agent = agentOrStore as UserAgent
        Log.debug(TAG, "resync $guid")
        if (!ZenvaDexHelper.isNetworkUnavailable(context!!)) {
            for (offline in store.getSlotDetails(guid).filter { it.status == Slot.STATUS_OFFLINE && (slotId == null || it.slotId == slotId) }) {
                val key = offline.uploadKey ?: ZenvaDexHelper.newUuid()
                val data = offline.data
                if (data == null) {
                    SyncLambda.run(SlotUploader(guid, offline.slotId, agent, context!!, store, logger!!, key))
                } else {
                    val request = SaveSlotRequest(guid, offline.slotId, agent, context!!, store, key, logger!!, data, false)
                    request.uploadSlot(TAG, offline.copy(uploadKey = key), logger!!)
                }
            }
        }
        ZenvaDexServices.pushSlot(guid, store)
    }

    private companion object {
        const val TAG = "nf_cloudsave"
    }
}
