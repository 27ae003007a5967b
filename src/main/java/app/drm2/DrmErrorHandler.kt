/*
 * Translates DRM failures into status values and records DRM errors. mapException picks a status
 * from the throwable's runtime type. The companion's logError sends an ErrorOccurred event with
 * the gameplay session id and writes a log entry. When a throwable is given, logError also passes
 * it to the crash reporter as a handled exception.
 */
package app.drm2

import android.content.Context
import app.crashreporting.CrashReporterHolder
import app.status2.BaseStatus
import app.status2.StatusConstants
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.util.h_2
import com.netflix.msl.client.error.KeyRequestFailedException
import com.netflix.msl.client.error.ProvideKeyResponseFailedException
import com.netflix.msl.client.error.RestoreKeyFailedException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class DrmErrorHandler(@JvmField val context: Context) : DrmErrorListener {

    /**
     * Branch order matters. The three key exceptions are tested before RuntimeException, so any of
     * them that extends RuntimeException still maps to its own status and never reaches the
     * network check.
     */
    override fun mapException(th: Throwable): BaseStatus =
        when (th) {
            is KeyRequestFailedException -> StatusConstants.KEY_REQUEST_FAILED
            is ProvideKeyResponseFailedException -> StatusConstants.PROVIDE_KEY_RESPONSE_FAILED
            is RestoreKeyFailedException -> StatusConstants.RESTORE_KEY_FAILED
            is RuntimeException ->
                if (th.cause is UnknownHostException && !h_2.a(context))
                    // This branch is taken only when the direct cause is UnknownHostException and
                    // h_2.a(context) is false. An UnknownHostException nested deeper, or h_2.a
                    // returning true, gives DRM_ERROR.
                    StatusConstants.NETWORK_ERROR
                else
                    StatusConstants.DRM_ERROR

            else -> StatusConstants.DRM_ERROR
        }

    companion object {
        @JvmField
        val licenseTimeoutMs = TimeUnit.MINUTES.toMillis(15)

        @JvmStatic
        fun logError(statusCode: StatusCode, throwable: Throwable?) {
            val message = statusCode.toString() + DrmException.decode("")
            Logger.logEvent(
                    ErrorOccurred(
                            null,
                            ErrorType.drm,
                            ErrorDetails(
                                    statusCode.a.toString(),
                                    message,
                                    null,
                                    Log.a(throwable),
                                    null
                            ),
                            NetflixPlatformProvider.getGamePlaySessionId()
                    )
            )
            // With a null throwable there is only a log line and nothing goes to the crash
            // reporter. The event above is sent in both cases.
            if (throwable == null) {
                Log.c(DrmException.decode(""), message)
            } else {
                Log.b(DrmException.decode(""), message, throwable)
                CrashReporterHolder.getInstance().logHandledException(throwable)
            }
        }
    }
}
