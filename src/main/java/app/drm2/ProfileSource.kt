package app.drm2

import app.provisioning.ProvisionRequestHolder
import app.status2.StatusConstants
import com.netflix.mediaclient.Log

/**
 * Receives the provisioning server's answer for [session]: hands it to MediaDrm and checks again
 * that a key request can be made (the check reports the device-auth agent's status); a failed
 * provisioning is logged and reported as PROVISIONING_FAILED. [silent]: started by the check
 * itself, not by the user.
 */
class ProfileSource(
    @JvmField val session: LicenseSession,
    @JvmField val request: ProvisionRequestHolder,
    @JvmField val silent: Boolean,
) {
    fun onResponse(response: ByteArray) {
        try {
            session.drmWrapper.mediaDrm.provideProvisionResponse(response)
        } catch (e: Throwable) {
            onFailure(e)
            return
        }
        Log.a(ProvisionTask.LOG_TAG, "device provisioned")
        session.requestLicense(true)
    }

    fun onFailure(error: Throwable) {
        val status = StatusConstants.PROVISIONING_FAILED
        DrmErrorHandler.logError(status.statusCode, error)
        session.drmHost.reportStatus(status)
    }
}
