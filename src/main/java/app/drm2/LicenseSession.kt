/*
 * Runs the MediaDrm provisioning check on top of DrmSessionManager, using its drmWrapper, drmHost,
 * errorReporter and recoverFromReset. requestLicense opens a session and asks for an offline key
 * request. If that succeeds, the device config is compared and the host handler gets OK or
 * CONFIG_MISMATCH. A NotProvisionedException either starts provisioning or reports a failure
 * status. closeSessionQuietly releases sessions on the error paths.
 */
package app.drm2

import android.media.MediaDrm
import android.media.NotProvisionedException
import app.device.ErrorReporter
import app.device.SessionStatusLabels
import app.mediadrm.MediaDrmWrapper
import app.provisioning.ProvisionRequestHolder
import app.status2.ActivityLifecycleTracker
import app.status2.CodedStatus
import app.status2.StatusConstants
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.util.a0_2
import com.netflix.mediaclient.util.h_2
import com.netflix.mediaclient.util.l0_2
import java.util.UUID

class LicenseSession(
        errorReporter: ErrorReporter,
        tracker: ActivityLifecycleTracker,
        agent: DeviceAuthAgent,
        listener: DrmErrorListener
) : DrmSessionManager(
        errorReporter,
        tracker,
        agent,
        listener
) {

    /**
     * A null session means none was opened. IllegalStateException on close is ignored, and any
     * other Throwable is logged and swallowed, so callers inside catch blocks never raise a second
     * exception.
     */
    fun closeSessionQuietly(session: ByteArray?) {
        if (session == null) {
            return
        }
        try {
            try {
                drmWrapper.mediaDrm.closeSession(session)
            } catch (ex: IllegalStateException) {
            }
        } catch (ex: Throwable) {
            Log.b(DrmException.decode(""), DrmException.decode(""), ex)
        }
    }

    fun startProvisioning(silent: Boolean) {
        val request = try {
            ProvisionRequestHolder(drmWrapper.mediaDrm.provisionRequest, 28)
        } catch (ex: Throwable) {
            // If recoverFromReset cannot handle the failure, the original exception propagates.
            // Otherwise the provision request is fetched once more, and a second failure is not
            // caught here.
            if (!recoverFromReset(ex)) {
                throw ex
            }
            ProvisionRequestHolder(drmWrapper.mediaDrm.provisionRequest, 28)
        }
        val callback = ProfileSource(this, request, silent)
        val task = ProvisionTask(request, callback)
        Log.a(ProvisionTask.LOG_TAG, ProvisionTask.START_MESSAGE)
        // The method returns without waiting for the task, so a return after this call in
        // requestLicense does not mean provisioning has finished.
        task.execute()
    }

    fun requestLicense(testOnly: Boolean) {
        // Builds a key request to check that the device is provisioned.
        // If it is not, the device is provisioned once and the check is repeated.
        val initData = KeyRequestInitData.initData
        val host = drmHost
        var session: ByteArray? = null
        var notProvisioned: NotProvisionedException? = null
        try {
            try {
                // A NotProvisionedException is kept rather than thrown. This leaves session null
                // and skips the key request, while other exceptions go to the outer catch.
                session = drmWrapper.mediaDrm.openSession()
            } catch (ex: NotProvisionedException) {
                notProvisioned = ex
            }
            if (notProvisioned == null) {
                try {
                    drmWrapper.mediaDrm.getKeyRequest(
                            session!!,
                            initData,
                            DrmException.decode(""),
                            MediaDrm.KEY_TYPE_OFFLINE,
                            HashMap()
                    )
                    // The session is closed here only on success. If getKeyRequest throws, it
                    // stays open until closeSessionQuietly runs later.
                    try {
                        drmWrapper.mediaDrm.closeSession(session)
                    } catch (ex: IllegalStateException) {
                    }
                } catch (ex: NotProvisionedException) {
                    notProvisioned = ex
                }
            }
        } catch (ex: Throwable) {
            closeSessionQuietly(session)
            // Any failure other than not-provisioned ends at this point with DRM_UNAVAILABLE,
            // unless recoverFromReset handles it.
            if (!recoverFromReset(ex)) {
                Log.b(DrmException.decode(""), DrmException.decode(""), ex)
                host.reportStatus(StatusConstants.DRM_UNAVAILABLE)
                return
            }
            // After recovery, opening the session and building the key request are retried once.
            // Any retry failure reports DRM_UNAVAILABLE. On success notProvisioned is still null,
            // so control falls through to the config path.
            var retrySession: ByteArray? = null
            try {
                retrySession = drmWrapper.mediaDrm.openSession()
                drmWrapper.mediaDrm.getKeyRequest(
                        retrySession,
                        initData,
                        MediaDrmWrapper.MIME_TYPE,
                        MediaDrm.KEY_TYPE_OFFLINE,
                        HashMap()
                )
                try {
                    drmWrapper.mediaDrm.closeSession(retrySession)
                } catch (e: IllegalStateException) {
                }
            } catch (e: Throwable) {
                closeSessionQuietly(retrySession)
                Log.b(DrmException.decode(""), DrmException.decode(""), ex)
                host.reportStatus(StatusConstants.DRM_UNAVAILABLE)
                return
            }
            Log.a(DrmException.decode(""), DrmException.decode(""))
        }

        if (notProvisioned == null) {
            Log.a(DrmException.decode(""), DrmException.decode(""))
            Log.a(ErrorReporter.LOG_TAG, ErrorReporter.STARTUP_TIME_MESSAGE, System.currentTimeMillis() - host.timestamp)
            val handler = host.handler
            val skipConfigError = h_2.b(handler.environment.context())
            val config = handler.deviceConfig
            val currentValue = config.currentValue
            val savedValue = config.savedValue
            // The value 1 means a current value exists and differs from the saved one. The value 2
            // covers a null current value or equal values. For example, current B and saved A give
            // 1 and CHANGED, while a null current value gives 2 and UNCHANGED.
            val configState = if (currentValue != null && currentValue != savedValue) 1 else 2
            val stateLabel = if (configState != 1) {
                if (configState != 2) SessionStatusLabels.OTHER else SessionStatusLabels.UNCHANGED
            } else {
                SessionStatusLabels.CHANGED
            }
            Log.a(ErrorReporter.LOG_TAG, ErrorReporter.CONFIG_STATE_PREFIX + stateLabel)
            val changed = configState != 2
            if (changed || handler.forceConfigError) {
                Log.a(
                        ErrorReporter.LOG_TAG,
                        StringBuilder(ErrorReporter.CHANGED_PREFIX)
                                .append(changed)
                                .append(ErrorReporter.FORCED_LABEL)
                                .append(handler.forceConfigError)
                                .toString()
                )
                handler.configError = true
            }
            val status: CodedStatus
            // CONFIG_MISMATCH requires configError to be set, by this call or an earlier one, and
            // h_2.b to return false. This method never clears configError.
            if (handler.configError && !skipConfigError) {
                l0_2.b(handler.appContext, ErrorReporter.CONFIG_PREF_KEY, handler.deviceConfig.currentValue)
                status = StatusConstants.CONFIG_MISMATCH
                Logger.logEvent(
                        ErrorOccurred(
                                null,
                                ErrorType.config,
                                ErrorDetails(
                                        status.code().a.toString(),
                                        status.code().name,
                                        null,
                                        Log.a(null as Throwable?),
                                        null
                                ),
                                null
                        )
                )
            } else {
                status = StatusConstants.OK
            }
            handler.reportStatus(status)
            return
        }

        // Reached only when a NotProvisionedException was captured. The session is null if
        // openSession failed, or still open if getKeyRequest failed.
        closeSessionQuietly(session)
        val listener = errorReporter
        val failure: CodedStatus
        // With testOnly set, the host gets DRM_UNAVAILABLE. Otherwise provisioning starts silently
        // and no status is reported here. PROVISIONING_FAILED is sent only if starting
        // provisioning throws.
        if (!testOnly) {
            Log.b(DrmException.decode(""), DrmException.decode(""), notProvisioned)
            try {
                startProvisioning(true)
                return
            } catch (e: Throwable) {
                Log.b(DrmException.decode(""), DrmException.decode(""), e)
                failure = StatusConstants.PROVISIONING_FAILED
                listener as DrmErrorHandler
                // The NotProvisionedException, not e, is passed to logError, so that is what
                // reaches the crash reporter.
                DrmErrorHandler.logError(failure.statusCode, notProvisioned)
            }
        } else {
            failure = StatusConstants.DRM_UNAVAILABLE
            listener as DrmErrorHandler
            DrmErrorHandler.logError(failure.statusCode, notProvisioned)
            Log.b(DrmException.decode(""), DrmException.decode(""), notProvisioned)
        }
        host.reportStatus(failure)
    }

    companion object {
        @JvmField
        val drmSchemeUuid: UUID = a0_2.a
    }
}
