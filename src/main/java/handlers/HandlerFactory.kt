package handlers

import android.os.Build
import android.os.Handler
import android.os.Looper

/** Makes handlers whose messages are not held back by the looper's sync barriers where the platform can. */
object HandlerFactory {
    @JvmStatic
    fun create(looper: Looper): Handler =
        if (Build.VERSION.SDK_INT >= 28) Handler.createAsync(looper) else Handler(looper)
}
