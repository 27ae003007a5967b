package app.agent2

<<<<<<< HEAD
import android.util.Log
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.service.NetflixPlatformProvider

/**
 * Sends a handled exception to the client-logging stream (an ErrorOccurred event with the
 * exception's class, message and stack trace), next to the crash report the crash reporter makes.
 */
object CrashReportSink {
    @JvmStatic
    fun report(throwable: Throwable) {
        val details = ErrorDetails(
            throwable.javaClass.name,
            throwable.message,
            false,
            Log.getStackTraceString(throwable),
            null as String?,
        )
        Logger.logEvent(ErrorOccurred(null, ErrorType.handledException, details, NetflixPlatformProvider.getGamePlaySessionId()))
=======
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
>>>>>>> main
    }
}
