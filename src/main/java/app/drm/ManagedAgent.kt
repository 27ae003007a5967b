package app.drm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * An agent that runs its background work (retries, refreshes) as coroutines on the agents'
 * shared IO scope; a failing job does not cancel the others.
 */
interface ManagedAgent : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = sharedContext

    companion object {
        @JvmField
        val sharedContext: CoroutineContext = SupervisorJob() + Dispatchers.IO
    }
}
