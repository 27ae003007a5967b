package app.alrenex

import app.compose.util.ComposeNodeHelper
import app.games.zenvadex.DeleteBlobEventSink
import app.games.zenvadex.DeleteBlobOutcome

class PlainEventSender(
    private val userId: String,
    private val slotId: String,
    private val endpoint: String
) : DeleteBlobEventSink {

    override fun send(payload: DeleteBlobOutcome) {
        ComposeNodeHelper.report(StringBuilder("$prefix${payload.result}$separator$userId$separator$slotId$separator"), endpoint, suffix)
    }

    companion object {
        private var separator = SyncStateContinuation.decode("")
        private var prefix = SyncStateContinuation.decode("")
        private var suffix = SyncStateContinuation.decode("")
    }
}
