package app.handler

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Collection of utility methods for Handlers.
 */
object AsyncHandlerUtils {
    val DEFAULT_VALUE = 0

    @Volatile private var mChoreographer: Choreographer? = null

    /**
     * Creates an asynchronous [Handler] for a given [Looper] by calling `Handler.createAsync` through reflection.
     * @param looper The [Looper] the handler will use.
     *
     * @return the asynchronous [Handler]
     */
    fun createAsyncHandler(looper: Looper): Handler {
        try {
            val createAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return createAsync.invoke(null, looper) as Handler
        } catch (t: Throwable) {
            throw t
        }
    }

    init {
        // Wraps an asynchronous handler for the main looper; any failure is swallowed.
        val handlerResult = runCatching {
            MergeContinuation(createAsyncHandler(Looper.getMainLooper()))
        }
        val mainHandlerWrapper: HandlerWrapper? = handlerResult.getOrNull()
    }
}
