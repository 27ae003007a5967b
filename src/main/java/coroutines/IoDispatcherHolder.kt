package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** Shrinker name of kotlinx.coroutines' Dispatchers holder: [ioDispatcher] is Dispatchers.IO. */
object IoDispatcherHolder {
    @JvmStatic
    val ioDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO
}

/** kotlinx.coroutines' withContext under its shrunk package. */
suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    kotlinx.coroutines.withContext(context, block)
