package app.drm

import com.netflix.mediaclient.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/** The MSL agent's background jobs: each runs one non-blocking bootstrap request (to [url], else the configured endpoint). */
private suspend fun rerun(agent: MslAgent, delayMs: Long, job: String, url: String? = null) {
    if (delayMs > 0) {
        delay(delayMs)
    }
    try {
        agent.executeRequest(url, false)
    } catch (e: Throwable) {
        Log.w(agent.agentName, "$job failed: $e")
    }
}

/** Refreshes the MSL session in the background when the agent already holds master tokens. */
class BootstrapTask(val agent: MslAgent, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = rerun(agent, 0, "bootstrap")
}

/** Retries the bootstrap after the delay the server asked for. */
class DelayedRetryTask(val delayMs: Int, val agent: MslAgent, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = rerun(agent, delayMs.toLong(), "delayed retry")
}

/** Retries the bootstrap at once. */
class ImmediateRetryTask(val agent: MslAgent, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = rerun(agent, 0, "retry")
}

/** Follows a server redirect: bootstraps again against the address the server gave. */
class RedirectTask(val url: String, val agent: MslAgent, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = rerun(agent, 0, "redirect", url)
}

/** Retries the bootstrap after the jittered exponential backoff delay. */
class BackoffRetryTask(val delayMs: Long, val agent: MslAgent, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = rerun(agent, delayMs, "backoff retry")
}
