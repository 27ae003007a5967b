package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the SDK's clients and stores run on: the clients' work
 * ([dispatchContext]) on the shared pool, database and file work ([IO], [background]) on the IO pool.
 */
object DispatcherHolder {
    @JvmStatic
    val IO: CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    val background: CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    val dispatchContext: CoroutineContext = Dispatchers.Default
}
