package b6

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/** Shrinker name of kotlinx.coroutines' CoroutineScopeKt: [a] is CoroutineScope(context). */
object L_2 {
    @JvmStatic
    fun a(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
