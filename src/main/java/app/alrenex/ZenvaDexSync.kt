package app.alrenex

import android.content.Context
import app.prirorex.ZenvaDexLogger
import zenvadex.queue.LocalStore
import zenvadex.remote.RemoteSyncTask
import zenvadex.requests.ApplySlotRequest
import zenvadex.requests.CheckSlotRequest
import zenvadex.requests.ResolveConflictRequest
import zenvadex.requests.UploadSlotRequest
import zenvadex.service.ZenvaDexService
import zenvadex.sync.ZenvaDexServices
import zenvadex.sync.SlotRepository
import com.google.firebase.messaging.v_2
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.SyncTimes
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * Queues cloud save requests and processes them through [SlotRepository].
 */
public class ZenvaDexSync(context: Context, logger: ZenvaDexLogger) {
    public lateinit var userAgent: UserAgent

    public lateinit var serviceClient: ZenvaDexService

    public val zenvaDexRepository: SlotRepository =
        SlotRepository(context, logger)

    val requestQueue: v_2 = v_2(context)
    public val scheduler: LocalStore = LocalStore()
    private val mutex: Mutex = Mutex()
    private val mutexes: ConcurrentMap<Pair<String, String>, Mutex> = ConcurrentHashMap()
    val observer: RemoteSyncTask =
        RemoteSyncTask(this)
    private val scope: CoroutineScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob()
    )

    /**
     * Takes the latest queued request for the user and slot, removes it from `requestQueue` and
     * `scheduler`, then runs the matching [SlotRepository] operation with the value that was
     * stored in `scheduler` for it. Runs under a lock kept per user and slot.
     * @param userId user to specify with Cloud save
     * @param slotId slot to specify with Cloud save
     */
    public suspend fun processSlot(userId: String, slotId: String) {
        val mutex: Mutex =
            mutexes.getOrPut(
                Pair<String, String>(first = userId, second = slotId),
                { Mutex() }
            )
        mutex.lock()

        try {
            val latestSlot: RequestEntry? = requestQueue.o(userId, slotId)

            when {
                latestSlot == null -> {
                    Log.debug(h_2.a(""), h_2.a("") + userId + ' ' + slotId)
                }

                else -> {
                    val slotKey: String = latestSlot.slotKey
                    val action: Int = latestSlot.action

                    Log.debug(
                        h_2.a(""),
                        h_2.a("") + userId + ' ' + slotId + h_2.a("") + slotKey +
                                h_2.a("") + action + h_2.a("") + requestQueue.t() +
                                h_2.a("") + scheduler.count()
                    )

                    val provisionTask: Any? =
                        scheduler.find(slotKey)

                    if (provisionTask == null) {
                        if (Log.isDebugEnabled) {
                            error(
                                h_2.a("") + slotKey + h_2.a("") + latestSlot + h_2.a("") +
                                        requestQueue.t() + h_2.a("") + scheduler.keys()
                            )
                        }
                    }

                    val slot: Slot = ZenvaDexServices.helper.createSlot(
                        userId,
                        slotId,
                        slotKey,
                        latestSlot.timestamp,
                        latestSlot.authorId,
                        null
                    )

                    Log.debug(
                        h_2.a(""),
                        h_2.a("") + userId + h_2.a("") + slotId + h_2.a("") + slotKey +
                                h_2.a("") + scheduler.count()
                    )

                    requestQueue.n(userId, slotId, slotKey)
                    scheduler.remove(slotKey)

                    // Actions are the ordinals of ButtonSize; values without a case are dropped.
                    when (action) {
                        0 -> {
                            val isRepeated: Boolean =
                                requestQueue.o(userId, slotId)?.action == 0

                            zenvaDexRepository.checkSlot(
                                slot,
                                isRepeated,
                                serviceClient,
                                provisionTask as CheckSlotRequest
                            )
                        }
                        1 -> zenvaDexRepository.applySlot(
                            slot,
                            serviceClient,
                            provisionTask as ApplySlotRequest
                        )
                        2 -> zenvaDexRepository.uploadSlot(
                            userId,
                            slotId,
                            slot.uploadKey ?: ZenvaDexServices.helper.newUuid(),
                            serviceClient,
                            provisionTask as UploadSlotRequest
                        )
                        3 -> zenvaDexRepository.resolveConflict(
                            userId,
                            slotId,
                            ConflictResolution.KEEP_LOCAL,
                            serviceClient,
                            provisionTask as ResolveConflictRequest
                        )
                        4 -> zenvaDexRepository.resolveConflict(
                            userId,
                            slotId,
                            ConflictResolution.KEEP_REMOTE,
                            serviceClient,
                            provisionTask as ResolveConflictRequest
                        )
                        5 ->
                            error(h_2.a("") + userId + h_2.a("") + slotId)
                    }
                }
            }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Launches [submitRequest] in `scope` with the same given parameters.
     * @param gameId key under which the request and [provisionTask] are stored
     * @param userId user to specify with Cloud save
     * @param state the type of the request
     * @param authorId author stored with the request
     * @param provisionTask value kept in `scheduler` until the request is processed
     * @param slotId slot to specify with Cloud save
     */
    public fun launchRequest(
        gameId: String,
        userId: String,
        state: ButtonSize,
        authorId: String,
        provisionTask: Any?,
        slotId: String
    ) {
        scope.launch {
            submitRequest(
                userId,
                state,
                slotId,
                this@ZenvaDexSync,
                gameId,
                authorId,
                provisionTask
            )
        }
    }

    /** The blob store's form: queues the request under [requestId], then processes the slot's queue. */
    @JvmName("launchBlobRequest")
    public fun launchRequest(profileGuid: String, blobId: String, buttonSize: ButtonSize, readType: String?, handler: Any?, requestId: String) {
        scope.launch {
            submitRequest(profileGuid, buttonSize, blobId, this@ZenvaDexSync, requestId, readType.orEmpty(), handler)
            processSlot(profileGuid, blobId)
        }
    }

    public companion object {
        /**
         * Adds a request entry to the queue of the given `ZenvaDexSync` instance and keeps
         * `provisionTask` in its scheduler under the entry's key.
         */
        suspend fun submitRequest(
            userId: String,
            state: ButtonSize,
            slotId: String,
            zenvaDexSync: ZenvaDexSync,
            gameId: String,
            authorId: String,
            provisionTask: Any?
        ) {
            zenvaDexSync.mutex.lock()

            try {
                val slot = RequestEntry(
                    0L,
                    userId,
                    slotId,
                    gameId,
                    SyncTimes.now(),
                    authorId,
                    state.ordinal
                )

                zenvaDexSync.requestQueue.m(slot)
                zenvaDexSync.scheduler.put(slot.slotKey, provisionTask)

                Log.debug(
                    h_2.a(""),
                    h_2.a("") + userId + h_2.a("") + slotId + h_2.a("") + state +
                            h_2.a("") + slot.slotKey + ',' + slot.timestamp + h_2.a("") +
                            zenvaDexSync.requestQueue.t() + h_2.a("") +
                            zenvaDexSync.scheduler.count() + '}'
                )
            } finally {
                zenvaDexSync.mutex.unlock()
            }
        }
    }
}
