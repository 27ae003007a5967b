package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers the SDK's network and background work runs on. */
object DispatcherHolder {
    /** Network calls (the Apollo client's dispatcher). */
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** Background computation. */
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.Default
}
