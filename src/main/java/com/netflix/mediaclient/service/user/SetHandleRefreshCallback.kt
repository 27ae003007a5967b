/*
 * Bridges the account refresh callback to a coroutine. When the refresh completes, the waiting
 * continuation is resumed with Unit, whatever the status was.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.android.app.Status
import kotlinx.coroutines.CancellableContinuation

class SetHandleRefreshCallback(
    private val continuation: CancellableContinuation<Unit>
) : RefreshAccountWorkflow.RefreshAccountCallback {
    companion object {
        private lateinit var nullCheckMessage: String

        init {
            nullCheckMessage = StringDecoder.decode("")
        }
    }

    /**
     * The status argument is not inspected.
     */
    override fun onRefreshComplete(status: Status) {
        continuation.resumeWith(Result.success(Unit))
    }
}
