package app.alrenex

import app.compose.util.ComposeNodeHelper
import app.games.zenvadex.WriteBlobEventSink
import app.games.zenvadex.WriteBlobOutcome

class QuotedEventSender(
    private val userId: String,
    private val slotId: String,
    private val endpoint: String
) : WriteBlobEventSink {

    override fun send(payload: WriteBlobOutcome) {
        ComposeNodeHelper.report(StringBuilder("$prefix${payload.result}$separator$userId$separator$slotId$separator"), endpoint, suffix)
    }

    companion object {
        private var suffix = SyncStateContinuation.decode("")
        private var prefix = SyncStateContinuation.decode("")
        private var separator = SyncStateContinuation.decode("")
    }
}
