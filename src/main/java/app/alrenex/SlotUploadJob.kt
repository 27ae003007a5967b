package app.alrenex

import app.compose.util.ComposeNodeHelper

class SlotUploadJob(
    private val key:String,
    private val slot:ButtonSize,
    private val endpoint:String,
    private val uploader:ZenvaDexSync,
    private val accountId:String,
    private val payload:String,
    private val extra:Any
) {
    companion object {
        private var prefix=SyncStateContinuation.decode("")
        private var suffix=SyncStateContinuation.decode("")
        private var infix=SyncStateContinuation.decode("")
    }

    suspend fun run() {
        ComposeNodeHelper.report(StringBuilder("$prefix$key ${slot}$infix"), endpoint, suffix)
        ZenvaDexSync.submitRequest(accountId,slot,key,uploader,payload,endpoint,extra)
        uploader.processSlot(accountId,key)
    }
}
