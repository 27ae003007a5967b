package app.agent2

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
    }
}
