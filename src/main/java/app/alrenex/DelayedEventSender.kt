package app.alrenex

import app.compose.util.ComposeNodeHelper
import app.games.zenvadex.ReadBlobEventSink
import app.games.zenvadex.ReadBlobOutcome

class DelayedEventSender(
    private val userId: String,
    private val slotId: String,
    private val endpoint: String
) : ReadBlobEventSink {

    override fun send(payload: ReadBlobOutcome) {
        ComposeNodeHelper.report(StringBuilder("$prefix${payload.result}$separator$userId$separator$slotId$separator"), endpoint, suffix)
    }

    companion object {
        private var separator = SyncStateContinuation.decode("")
        private var suffix = SyncStateContinuation.decode("")
        private var prefix = SyncStateContinuation.decode("")
    }
}
