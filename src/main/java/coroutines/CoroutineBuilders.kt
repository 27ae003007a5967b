package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchIn
import kotlinx.coroutines.runBlocking as blockOn

/** kotlinx.coroutines' builders in the form the shrunk callers call them (defaults chosen by a bit mask). */
object CoroutineBuilders {
    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext, block: suspend (CoroutineScope) -> T): T =
        blockOn(context) { block(this) }

    /**
     * Launches [block] in [scope]; bit 1 of [defaults] means "no [context] given", bit 2 "no [start] given"
     * ([start] is CoroutineStart's ordinal).
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Int, block: suspend (CoroutineScope) -> Unit, defaults: Int): Job {
        val ctx = if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context
        val mode = if (defaults and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.values()[start]
        return scope.launchIn(ctx, mode) { block(this) }
    }
}
