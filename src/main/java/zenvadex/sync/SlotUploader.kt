/*
 * Builds a slot for one game and title, stores it locally, and then either sends it to the server
 * or keeps it as pending when the network is unavailable. syncSlot is the entry point. It persists
 * the slot. Online, uploadSlot fetches the server response and resolveSlot applies that response
 * to the repository, branching on the returned status. Offline, the slot is only marked pending.
 * writeSlot turns a status into a logged DeleteBlobOutcome on both paths. Every repository call
 * uses the same gameId and titleKey pair, so all steps act on one slot key.
 */
package zenvadex.sync

import android.content.Context
import app.zenvadex.ZenvaDexRepository
import app.zenvadex.SlotFetchResult
import app.prirorex.ZenvaDexClient
import app.prirorex.ZenvaDexEvents
import app.games.zenvadex.DeleteBlobOutcome
import app.games.zenvadex.SyncSource
import app.graphql.fetch.GraphQlFetcher
import app.graphql.fetch.QueryParams2
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.Slot

class SlotUploader(
    val gameId: String,
    val titleKey: String,
    val userAgent: UserAgent,
    val context: Context,
    val store: ZenvaDexRepository,
    val reporter: ZenvaDexClient,
    val clientId: String,
) {
    /**
     * Deleting first keeps at most one stored slot per key. State 1 is set only on the offline
     * path of syncSlot.
     */
    suspend fun persistSlot(slot: Slot, markPending: Boolean) {
        store.deleteSlot(gameId, titleKey)
        if (markPending) {
            slot.state = 1
        }
        store.saveSlot(slot)
    }

    /**
     * The status is first passed through checkStatus together with the local data and the current
     * profile GUID. The checked status is logged as a deleteSlot write and returned inside the
     * outcome.
     */
    private suspend fun writeSlot(status: SyncSource, localData: String?, operation: SlotFetchResult? = null, requestId: String? = null): DeleteBlobOutcome {
        val status2 = ZenvaDexHelper.checkStatus(
            localData,
            gameId,
            userAgent.currentProfileGuid,
            status,
        )

        ZenvaDexEvents.logWriteWithDetail(
            client = reporter,
            write = CloudSaveWriteType.deleteSlot,
            id = titleKey,
            detail = operation?.slot?.detail,
            name = status2.name
        )

        // Only with an operation is the sync result logged and a conflict record attached. Without
        // one, requestId is stored as the outcome's message.
        if (operation != null) {
            ZenvaDexHelper.logSyncResult(
                ProvisionTask.decode(""),
                gameId,
                titleKey,
                clientId,
                status2,
                operation
            )
            val record = ZenvaDexHelper.toConflict(operation)
            return DeleteBlobOutcome(status2, record, requestId)
        } else {
            Log.a(ProvisionTask.decode(""), ProvisionTask.decode("") + gameId + ProvisionTask.decode("") + titleKey + ProvisionTask.decode("") + clientId + ProvisionTask.decode("") + status2.name)
            return DeleteBlobOutcome(status2, message = requestId)
        }
    }

    private suspend fun resolveSlot(current: Slot, result: QueryParams2): DeleteBlobOutcome {
        // Checked before any branch changes the store, so exists reflects the stored state as it
        // was when the response arrived.
        val exists = store.findSlot(gameId, result.operationName, result.locale) != null
        val conflict = result.responseSource
        // An unknown status returns at once, skipping every store change and the later pushSlot.
        if (ZenvaDexHelper.isUnknownStatus(conflict)) {
            return writeSlot(conflict, result.operationName)
        }
        // Branches on the position of the returned status in its enum.
        val outcome = when (conflict.ordinal) {
            // Ordinal 0 clears the slot and reports SAVED, whatever status the server returned.
            0 -> {
                store.setSlotState(gameId, titleKey)
                store.clearSlot(gameId, titleKey)
                writeSlot(SyncSource.SAVED, result.operationName)
            }
            // Ordinal 1 always stores the server's slot. If a slot already existed, the local copy
            // is inserted too and the two are resolved. The resolved value is passed as the
            // operation, so the outcome carries a conflict record.
            1 -> {
                val newSlot = ZenvaDexHelper.slotFromRecord(gameId, result)
                store.insertSlot(newSlot)
                if (exists) {
                    store.updateSlotValue(gameId, titleKey, result.locale)
                    val localSlot = ZenvaDexHelper.newSlotFromSlot(gameId, current)
                    store.insertSlot(localSlot)
                    val slot = ZenvaDexHelper.resolveSlot(gameId, titleKey, store)
                    writeSlot(result.responseSource, titleKey, slot)
                } else {
                    writeSlot(SyncSource.DOWNLOADED, result.operationName)
                }
            }
            // For ordinals 3 and 12 the slot is cleared, and the response's pageToken becomes the
            // outcome's requestId.
            3, 12 -> {
                if (exists) {
                    store.updateSlotValue(gameId, titleKey, result.locale)
                }
                store.clearSlot(gameId, titleKey)
                writeSlot(result.responseSource, result.operationName, null, result.pageToken)
            }
            11 -> {
                if (exists) {
                    store.updateSlotValue(gameId, titleKey, result.locale)
                }
                writeSlot(result.responseSource, titleKey)
            }
            else -> {
                if (exists) {
                    store.updateSlotValue(gameId, titleKey, result.locale)
                }
                writeSlot(result.responseSource, titleKey)
            }
        }
        // Runs after every ordinal branch, but not after the unknown-status return.
        ZenvaDexHelper.pushSlot(gameId, store)
        return outcome
    }

    private suspend fun uploadSlot(id: String, slot: Slot): DeleteBlobOutcome {
        // The version is null when no slot is stored, and it is passed to the fetcher as is.
        val locale = store.getLatestSlot(gameId, titleKey)?.version
        val currentProfileGuid = ProvisionTask.decode("")
        Log.a(id, currentProfileGuid + gameId + ProvisionTask.decode("") + slot.name + ProvisionTask.decode("") + clientId + ProvisionTask.decode("") + locale)
        // slot.locale!! throws if the slot has no locale.
        val slotETag = GraphQlFetcher(
            titleKey,
            locale,
            slot.locale!!,
            userAgent,
            slot.cacheKey,
            reporter
        ).fetch()
        return resolveSlot(slot, slotETag)
    }

    suspend fun syncSlot(): DeleteBlobOutcome {
        val rtcDs = store.getLatestSlot(gameId, titleKey)
        val slot = ZenvaDexHelper.createSlot(
            gameId = gameId,
            titleId = titleKey,
            clientId = clientId,
            state = null,
            slotId = null,
            version = rtcDs
        )
        // When offline, the server is never contacted. The slot is saved with state 1 and reported
        // as SAVED, then pushed, just as resolveSlot does at its end.
        val offline = ZenvaDexHelper.isNetworkUnavailable(context)
        return if (!offline) {
            persistSlot(slot, false)
            uploadSlot(ProvisionTask.decode(""), slot)
        } else {
            persistSlot(slot, true)
            val draftGuid = writeSlot(SyncSource.SAVED, titleKey)
            ZenvaDexHelper.pushSlot(gameId, store)
            draftGuid
        }
    }

    companion object {
        var flowGuard: Int = 6663
    }
}
