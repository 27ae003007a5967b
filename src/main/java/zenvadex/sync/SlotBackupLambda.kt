/*
 * Writes one save slot described by a SaveSlotRequest, storing it locally only when the network is
 * unavailable or the request is offline-only, and uploading it otherwise. Both paths save the slot
 * through the request and then call pushSlot for the profile. If anything throws, it starts a
 * background SlotErrorLambda and returns an outcome built from the status that handleError maps
 * the exception to.
 */
package zenvadex.sync

import app.prirorex.DefaultZenvaDexClient
import app.games.zenvadex.SyncSource
import app.games.zenvadex.WriteBlobOutcome
import com.netflix.mediaclient.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SlotBackupLambda(private val q: SaveSlotRequest) {
    suspend operator fun invoke(scope: CoroutineScope): WriteBlobOutcome = try {
        val slot = ZenvaDexServices.buildSlot(q.profileId, q.clientId, q.slotId, null, q.data, null)
        val networkUnavailable = ZenvaDexServices.isNetworkUnavailable(q.appContext)
        val offlineOnly = q.offlineOnly
        // Offline-only requests are logged but otherwise take the same local path as a missing
        // network. saveSlot gets true here and false on the upload path.
        if (networkUnavailable || offlineOnly) {
            if (offlineOnly) {
                Log.info(TAG, LOG_PREFIX + q.profileId + SEPARATOR + q.clientId + SEPARATOR + q.slotId)
            }
            q.saveSlot(slot, true)
            val outcome = q.createRequest(SyncSource.SLOT_ADDED, q.clientId, null) as WriteBlobOutcome
            ZenvaDexServices.pushSlot(q.profileId, q.store)
            outcome
        } else {
            q.saveSlot(slot, false)
            val result = q.uploadSlot(TAG, slot, q.cache)
            ZenvaDexServices.pushSlot(q.profileId, q.store)
            result as WriteBlobOutcome
        }
    } catch (e: Exception) {
        val slotId = q.slotId
        val sessionId = (q.cache as DefaultZenvaDexClient).currentSessionId()
        // The error task runs in a new IO-dispatcher scope, so the returned outcome does not wait
        // for it to finish.
        CoroutineScope(Dispatchers.IO).launch(block = SlotErrorLambda(q, slotId, null))
        val status = ZenvaDexServices.handleError(e)
        ZenvaDexServices.reportError(e.message, status, sessionId, e)
        q.createRequest(status, q.clientId, null, slotId = slotId) as WriteBlobOutcome
    }

    companion object {
        val LOG_PREFIX = StringCodec.decode("")
        val TAG = StringCodec.decode("")
        val SEPARATOR = StringCodec.decode("")
    }
}
