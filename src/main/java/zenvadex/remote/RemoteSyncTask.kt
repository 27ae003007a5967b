package zenvadex.remote

import app.alrenex.ZenvaDexSync
import com.google.firebase.messaging.v_2
import app.alrenex.all
import app.alrenex.o
import app.alrenex.t
import com.netflix.mediaclient.Log

/**
 * Replays a request queue: [start] processes, slot by slot, every request that is still queued (for
 * instance those left by an earlier run of the app). [resource] is the queue, [scopeOrAgent] the user agent
 * and [agentOrStore] the queue's value store, as the user-agent callback hands them over.
 */
class RemoteSyncTask(private val sync: ZenvaDexSync) {
    var scopeOrAgent: Any? = null
    var resource: Any? = null
    var agentOrStore: Any? = null

    /** Processes every queued request (oldest slot first); [label] names the replay in the log. */
    suspend fun start(label: String) {
        val queue = resource as? v_2 ?: return
        val slots = queue.all().map { it.userId to it.slotId }.distinct()
        Log.debug(TAG, "$label: replaying ${slots.size} slots")
        for ((userId, slotId) in slots) {
            while (queue.o(userId, slotId) != null) {
                val before = queue.t()
                sync.processSlot(userId, slotId)
                if (queue.t() >= before) break
            }
        }
    }

    private companion object {
        const val TAG = "nf_cloudsave"
    }
}
