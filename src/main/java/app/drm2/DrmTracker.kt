package app.drm2

import app.device.DeviceIdVerifier
import app.device.ErrorReporter
import app.device.NgpDeviceAuthAgent
import app.status2.ActivityLifecycleTracker
import kotlinx.coroutines.launch

/**
 * Starts the device-auth agent's DRM once its device fingerprint is built: makes the license
 * session (Widevine sessions for MSL) and publishes it to the MSL DRM code, resolves the device id
 * through the shared NGP store, and checks that the device is provisioned (provisioning it if not);
 * the check's outcome completes the agent's start through [reporter].
 */
object DrmTracker {
    /** @throws android.media.UnsupportedSchemeException when MediaDrm cannot be made for Widevine */
    @JvmStatic
    fun start(
        reporter: ErrorReporter,
        activityTracker: Any?,
        agent: NgpDeviceAuthAgent,
        errorListener: DrmErrorListener,
    ): LicenseSession {
        val tracker = activityTracker as? ActivityLifecycleTracker
            ?: ActivityLifecycleTracker(agent.platformContext)
        val session = LicenseSession(reporter, tracker, agent, errorListener)
        synchronized(LicenseSessionHolder::class.java) {
            LicenseSessionHolder.instance = session
        }
        synchronized(DrmBackendHolder::class.java) {
            DrmBackendHolder.backend = session
        }
        agent.launch {
            DeviceIdVerifier(agent).verify()
        }
        session.requestLicense(false)
        return session
    }
}
