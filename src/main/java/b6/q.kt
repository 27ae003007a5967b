package b6

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Shrinker name of kotlinx.coroutines' withContext(context) { ... }. */
suspend fun <T> q(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    withContext(context, block)
