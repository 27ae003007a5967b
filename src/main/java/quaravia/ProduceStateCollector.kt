/*
 * Collects the flow into a ProduceStateSink for the scope; the launcher runs this inside
 * withContext when its context is not empty.
 */
package quaravia

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ProduceStateCollector(
    val flow: Flow<Any?>,
    val scope: ProduceStateScope<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        flow.collect(ProduceStateSink(scope, 1))
    }
}
