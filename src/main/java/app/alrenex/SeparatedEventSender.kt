package app.alrenex

import app.compose.util.ComposeNodeHelper
import app.games.zenvadex.ResolveBlobEventSink
import app.games.zenvadex.ResolveBlobOutcome

class SeparatedEventSender(
    private val userId: String,
    private val slotId: String,
    private val endpoint: String
) : ResolveBlobEventSink {

    override fun send(payload: ResolveBlobOutcome) {
        ComposeNodeHelper.report(StringBuilder("$prefix${payload.result}${separator}$userId$separator$slotId$separator"), endpoint, suffix)
    }

    companion object {
        private var suffix = SyncStateContinuation.decode("")
        private var prefix = SyncStateContinuation.decode("")
        private var separator = SyncStateContinuation.decode("")
    }
}
