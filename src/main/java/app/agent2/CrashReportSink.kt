package app.agent2

import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Where the SDK reports a handled throwable that should reach the crash-reporting side: it is
 * logged, sent to the client-logging stream (an ErrorOccurred event with the throwable's class,
 * message and stack trace) and handed to every registered listener.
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
        val details = ErrorDetails(
            throwable.javaClass.name,
            throwable.message,
            false,
            android.util.Log.getStackTraceString(throwable),
            null as String?,
        )
        Logger.logEvent(ErrorOccurred(null, ErrorType.handledException, details, NetflixPlatformProvider.getGamePlaySessionId()))
        for (listener in listeners) {
            listener(throwable)
        }
    }
}
