/*
 * Reinitializes the user agent's logging agent and logs any failure rather than letting it
 * propagate to the caller.
 */
package com.netflix.mediaclient.service.user

import app.agent2.Agent2
import com.netflix.mediaclient.Log

internal class FlushLogsOnLogoutAction(private val userAgent: UserAgentImpl) {
    companion object {
        private lateinit var stateErrorMessage: String
        private lateinit var logTag: String
        private lateinit var errorLogMessage: String

        init {
            stateErrorMessage = StringDecoder.decode("")
            logTag = StringDecoder.decode("")
            errorLogMessage = StringDecoder.decode("")
        }
    }

    /**
     * The read of loggingAgent and the cast to Agent2 both sit inside the try, so a missing or
     * wrongly typed agent is caught and logged as well.
     */
    fun flush() {
        try {
            (userAgent.loggingAgent.value as Agent2).reinitialize()
        } catch (e: Throwable) {
            // Passes the caught throwable along with an empty format-argument array.
            Log.error(logTag, e, errorLogMessage, *arrayOfNulls<Any>(0))
        }
    }
}
