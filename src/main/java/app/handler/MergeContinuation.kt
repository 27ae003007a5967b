package app.handler

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

/** Dispatches coroutines to a Handler's thread (no dispatch needed when already on it). */
class MergeContinuation @JvmOverloads constructor(@JvmField val handler: Handler, private val name: String? = null) : HandlerWrapper() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        if (!handler.post(block)) throw IllegalStateException("$this is closed")
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = Looper.myLooper() != handler.looper

    override fun toString(): String = name ?: handler.toString()
}
