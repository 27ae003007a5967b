/*
 * Reports a failed Status in three steps: two log lines, an ErrorOccurred analytics event of type
 * config built from the status code, and a callback to the handler's onStatus. The companion
 * exposes decoded public strings, then its init block decodes the private ones after setting the
 * shared key.
 */
package app.device

import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status

class ErrorReporter(
    val timestamp: Long,
    val handler: NgpDeviceAuthAgent
) {

    fun reportStatus(status: Status) {
        Log.print(logTag, statusPrefix + status)
        Log.logFormat(logTag, errorMessage, status.getStatusCode())
        // The event carries the status code's number as text and its name; for example, a code of
        // 5 gives "5".
        Logger.logEvent(
            ErrorOccurred(
                null,
                ErrorType.config,
                ErrorDetails(
                    status.getStatusCode().code.toString(),
                    status.getStatusCode().name,
                    null,
                    Log.details(null),
                    null
                ),
                null
            )
        )
        // Called last, so the handler receives the status only after both log lines and logEvent
        // have returned; if any of them throws, onStatus is not reached.
        handler.onStatus(status)
    }

    companion object {
        // names the license check (LicenseSession) logs and saves the device config with
        @JvmField val LOG_TAG = DeviceIdMutexCallback.decode("")
        @JvmField val STARTUP_TIME_MESSAGE = DeviceIdMutexCallback.decode("")
        @JvmField val CONFIG_STATE_PREFIX = DeviceIdMutexCallback.decode("")
        @JvmField val CHANGED_PREFIX = DeviceIdMutexCallback.decode("")
        @JvmField val FORCED_LABEL = DeviceIdMutexCallback.decode("")
        @JvmField val CONFIG_PREF_KEY = DeviceIdMutexCallback.decode("")
        private val statusPrefix: String
        private val errorMessage: String
        private val logTag: String

        init {
            DeviceIdMutexCallback.key = 3951
            // all strings of this class are decoded in order; only some are kept
            DeviceIdMutexCallback.decode("")
            statusPrefix = DeviceIdMutexCallback.decode("")
            DeviceIdMutexCallback.decode("")
            DeviceIdMutexCallback.decode("")
            errorMessage = DeviceIdMutexCallback.decode("")
            DeviceIdMutexCallback.decode("")
            DeviceIdMutexCallback.decode("")
            DeviceIdMutexCallback.decode("")
            DeviceIdMutexCallback.decode("")
            DeviceIdMutexCallback.decode("")
            DeviceIdMutexCallback.decode("")
            logTag = DeviceIdMutexCallback.decode("")
            DeviceIdMutexCallback.decode("")
        }
    }
}
