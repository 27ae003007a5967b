package quaravia

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a flow into a produced state (collectAsState(WithLifecycle)): each value becomes the
 * state's value. [mode] says which launcher made it (0: in the caller's context, 1: in another one).
 */
class ProduceStateSink(
    val scope: ProduceStateScope<Any?>,
    val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        scope.value = value
    }
}
