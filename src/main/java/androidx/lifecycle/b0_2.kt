package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Shrinker name of lifecycle-runtime's repeatOnLifecycle body: runs [block] each time [lifecycle]
 * reaches [state] and cancels it when it falls below (handed on to Lifecycle.repeatOnLifecycle).
 */
@Suppress("ClassName")
class b0_2(
    val lifecycle: Lifecycle,
    val state: Lifecycle.State,
    val block: suspend (CoroutineScope) -> Unit,
    val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        lifecycle.repeatOnLifecycle(state) { block(this) }
    }
}
