/*
 * Starts collecting the flow into the produce-state scope, either directly in the caller's context
 * or after switching to the given context.
 */
package quaravia

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ProduceStateLauncher(
    val context: CoroutineContext,
    val flow: Flow<Any?>,
    val scope: ProduceStateScope<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // With no context supplied the switch is skipped; this direct path passes 0 to the sink,
        // while the collector passes 1.
        if (context == EmptyCoroutineContext) {
            flow.collect(ProduceStateSink(scope, 0))
        } else {
            withContext(context, ProduceStateCollector(flow, scope))
        }
    }
}
