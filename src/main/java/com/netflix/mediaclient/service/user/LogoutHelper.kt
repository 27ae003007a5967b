package com.netflix.mediaclient.service.user

import android.content.Context
import app.agent.AgentContainer
import kotlinx.coroutines.Job

/**
 * Keeps the account work that is running (a sign-in, SSO sign-in or account refresh) so that a
 * sign-out can stop it first: [status] says what runs, [stop] cancels it.
 */
class LogoutHelper(val context: Context, val agentContainer: AgentContainer?) {
    @Volatile
    private var running: Job? = null

    @Volatile
    private var runningName: String? = null

    /** What runs now ("idle" when nothing does). */
    val status: String
        get() = if (running?.isActive == true) runningName ?: "running" else "idle"

    /** The name of the running account work (as [status] says it). */
    val name: String get() = status

    /** The user store a failed sign-in clears ([logout]). */
    @Volatile
    var userStore: UserStore? = null

    /** Forgets the running account work without stopping it (a sign-in that got its answer). */
    @Synchronized
    fun reset() {
        running = null
        runningName = null
    }

    /** Clears the account a sign-in left half kept ([reason] null: the sign-in failed). */
    fun logout(reason: UserAgent.LogoutReason?) {
        userStore?.logout(reason)
    }

    /** Records [job] as the running account work (replacing a finished one). */
    @Synchronized
    fun track(name: String, job: Job) {
        running = job
        runningName = name
        job.invokeOnCompletion { clear(job) }
    }

    /** Cancels the running account work, if any ([cause] is the reason given to it). */
    @Synchronized
    fun stop(cause: Throwable?) {
        val job = running ?: return
        running = null
        runningName = null
        job.cancel(cause?.let { kotlinx.coroutines.CancellationException(it.message, it) })
    }

    @Synchronized
    private fun clear(job: Job) {
        if (running === job) {
            running = null
            runningName = null
        }
    }
}
