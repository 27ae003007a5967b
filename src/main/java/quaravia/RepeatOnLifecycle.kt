/*
 * Runs flow collection for a produce-state scope tied to a lifecycle: it rejects an INITIALIZED
 * minimum state, returns at once for a destroyed lifecycle, and otherwise hands the lifecycle,
 * state and launcher to b0_2 inside a coroutineScope.
 */
package quaravia

import androidx.compose.runtime.ProduceStateScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.b0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

class RepeatOnLifecycle(
    val lifecycle: Lifecycle,
    val minState: Lifecycle.State,
    val context: CoroutineContext,
    val flow: Flow<Any?>
) : suspend (ProduceStateScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Any?>) {
        val produce = ProduceStateLauncher(context, flow, scope)

        // Checked before the destroyed test, so an INITIALIZED minimum throws even for a destroyed
        // lifecycle.
        if (minState == Lifecycle.State.INITIALIZED) {
            throw IllegalArgumentException("repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state.")
        }

        // A destroyed lifecycle never moves again, so no collection starts; the cast requires a
        // LifecycleRegistry.
        if ((lifecycle as LifecycleRegistry).currentState == Lifecycle.State.DESTROYED) {
            return
        }

        // coroutineScope suspends until every child started inside it finishes, so invoke returns
        // only after that work ends.
        @Suppress("UNCHECKED_CAST")
        coroutineScope(
            b0_2(lifecycle, minState, produce, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
