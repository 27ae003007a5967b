package app.progression.stats

import android.os.Handler
import android.os.Looper
import android.os.Message

// Reports exceptions thrown while dispatching to the service instead of letting them crash the looper thread.
class ExceptionSafeHandler(looper: Looper, val listener: ContentSource) : Handler(looper) {

    override fun dispatchMessage(message: Message) {
        try {
            super.dispatchMessage(message)
        } catch (e: Exception) {
            listener.reportError(-1, e)
        }
    }
}
