/*
 * Sets the player handle, then refreshes the profiles and waits for the refresh to finish. If a
 * current profile exists afterwards, it notifies listeners on the main thread. It returns the
 * result of setting the handle.
 */
package com.netflix.mediaclient.service.user

import app.identity.HandleSetter
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class SetHandleAction(
    private val userAgent: UserAgentImpl,
    private val handle: String
) {
    companion object {
        private lateinit var stateErrorMessage: String

        init {
            stateErrorMessage = StringDecoder.decode("")
        }
    }

    suspend fun perform(): SetHandleRequest.Result {
        val result = HandleSetter(userAgent, handle).execute()

        // Suspends until SetHandleRefreshCallback resumes it. The refresh status is ignored, so a
        // failed refresh still lets the action continue.
        suspendCancellableCoroutine<Unit> { continuation ->
            userAgent.refreshProfiles(SetHandleRefreshCallback(continuation))
        }

        // Listeners are told only when a current profile exists after the refresh.
        if (userAgent.userStore.hasCurrentProfile()) {
            withContext(Dispatchers.Main) {
                val listeners = userAgent.listeners
                listeners.iterator().forEach { it.onCurrentProfileReadyToUse() }
            }
        }

        return result
    }
}
