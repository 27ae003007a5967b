package app.agent2

import com.netflix.mediaclient.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Where the SDK reports a handled throwable that should reach the crash-reporting side: it is
 * logged and handed to every registered listener (the crash reporter registers itself).
 */
object CrashReportSink {
    private val listeners = CopyOnWriteArrayList<(Throwable) -> Unit>()

    @JvmStatic
    fun addListener(listener: (Throwable) -> Unit) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: (Throwable) -> Unit) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun report(throwable: Throwable) {
        Log.e("nf_crash_sink", throwable)
        for (listener in listeners) {
            listener(throwable)
        }
    }
}
