package app.alrenex

import app.session.RemoteSyncTask
import zenvadex.queue.RequestKey

class SlotSaveJob(private val session: RemoteSyncTask, private val slot: RequestKey) {

    suspend fun run() {
        (session.syncService as ZenvaDexSync).processSlot(slot.namespace,slot.key)
    }
}
