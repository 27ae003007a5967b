/*
 * Resolves a save-slot conflict for one profile and client according to the configured
 * ConflictResolution. With KEEP_REMOTE, resolveConflict deletes the local slot and reports it.
 * Otherwise it finds a local slot and then does one of three things: saves it locally when
 * offline, uploads it when it has no conflict, or hands it to SlotMergeSync and reports the merge
 * status. Each reported result comes from createRequest, which resolves the status against the
 * current profile and logs the resolution.
 */
package zenvadex.sync

import android.content.Context
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import app.zenvadex.ZenvaDexRepository
import app.zenvadex.SlotRecord
import app.prirorex.ZenvaDexEvents
import app.prirorex.ZenvaDexClient
import app.games.zenvadex.BlobResult
import app.games.zenvadex.DeleteBlobOutcome
import app.games.zenvadex.ResolveBlobOutcome
import app.games.zenvadex.SyncSource

class ZenvaDexSync(profileId: String, clientId: String, agent: UserAgent, val appContext: Context, store: ZenvaDexRepository, val conflictResolution: ConflictResolution, val cache: ZenvaDexClient, val profileId2: String) : ZenvaDexSyncer(profileId, clientId, agent, store) {

    /**
     * Passes the active profile GUID from the user agent into resolveStatus, so both the logged
     * and the returned status depend on which profile is current. The outcome carries the given
     * uuid and a fixed 0.
     */
    override fun createRequest(slotName: String, source: String?, uuid: String?, description: String?, status: SyncSource, record: SlotRecord): BlobResult {
        val currentProfileGuid = userAgent.currentProfileGuid
        val resolved = ZenvaDexServices.resolveStatus(slotName, profileId, currentProfileGuid, status)
        ZenvaDexEvents.logResolution(cache, conflictResolution, slotName, source, resolved.name)
        return ResolveBlobOutcome(resolved, uuid, 0)
    }

    suspend fun fetchRemoteSlot(uuid: String?): ResolveBlobOutcome {
        val outcome = createRequest(SyncSource.SLOT_ADDED, clientId, uuid) as ResolveBlobOutcome
        ZenvaDexServices.pushSlot(profileId, store)
        return outcome
    }

    suspend fun findSlot(): Slot? {
        // Look for a slot in state 2 first, then in state 3 or 1
        val slot = store.getSlot(profileId, clientId, 2)
            ?: store.getSlotsByIds(profileId, clientId, listOf(3, 1)).firstOrNull()
            ?: return null
        return Slot(profileId, clientId, slot.data, 3, null, profileId2, null)
    }

    suspend fun resolveConflict(): BlobResult {
        if (ConflictResolution.KEEP_REMOTE == conflictResolution) {
            store.deleteSlot(profileId, clientId)
            // The uuid is looked up after deleteSlot, from a slot in state 0. If none remains,
            // fetchRemoteSlot gets null.
            return fetchRemoteSlot(store.getSlot(profileId, clientId, 0)?.uuid)
        }
        val slot = findSlot()
            ?: return fetchRemoteSlot(null)
        if (ZenvaDexServices.isNetworkUnavailable(appContext)) {
            saveSlot(slot, true)
            return fetchRemoteSlot(slot.uuid)
        }
        saveSlot(slot, false)
        if (!slot.hasConflict()) {
            val outcome = uploadSlot(StringCodec.decode(""), slot, cache)
            ZenvaDexServices.pushSlot(profileId, store)
            return outcome as ResolveBlobOutcome
        }
        Log.info(StringCodec.decode(""), StringCodec.decode("") + profileId + StringCodec.decode("") + clientId + StringCodec.decode("") + profileId2)
        // If the slot has no base uuid, a fresh one from newUuid seeds the merge.
        val baseUuid = slot.baseUuid ?: ZenvaDexServices.newUuid()
        val merge = SlotMergeSync(profileId, clientId, userAgent, appContext, store, cache, baseUuid)
        val result = merge.merge(StringCodec.decode(""), slot) as DeleteBlobOutcome
        Log.info(StringCodec.decode(""), StringCodec.decode("") + profileId + StringCodec.decode("") + clientId + StringCodec.decode("") + profileId2 + StringCodec.decode("") + result.status)
        return createRequest(result.status, clientId, null, null, result.detail)
    }
}
