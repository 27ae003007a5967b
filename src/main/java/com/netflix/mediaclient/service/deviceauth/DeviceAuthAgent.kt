package com.netflix.mediaclient.service.deviceauth

import app.agent.AgentRegistry
import app.drm3.DeviceFingerprint
import com.netflix.mediaclient.service.Agent
import com.netflix.nfgsdk.internal.PlatformClientContext
import kotlinx.coroutines.CoroutineScope

/**
 * The device-authentication agent: Widevine support, the device id (the ESN) and the SSO token
 * kept in the shared NGP store. The MSL session, the DRM session manager and the user agent read
 * the device's identity through it.
 */
interface DeviceAuthAgent : Agent, CoroutineScope {
    /** Reads whether the device supports Widevine and reports the DRM status. */
    fun initializeDrm()

    /** The DRM session built once the device id is resolved. */
    fun getDrmSession(): DeviceFingerprint

    fun isDrmAvailable(): Boolean

    /** The device class code passed to the DRM session. */
    fun getSecurityLevel(): Int

    fun shutdown()

    /** The device class code reported with the login configuration (the security level). */
    fun getCode(): Int? = getSecurityLevel()

    /** The device id (ESN), or null before it is resolved. */
    fun getDeviceId(): String?

    fun setDeviceId(deviceId: String)

    fun saveSsoToken(ssoToken: String)

    /** The credentials the device authenticates with: its DRM-derived fingerprint. */
    fun getCredentials(): DeviceFingerprint = getDrmSession()

    /** The platform context of the SDK's agents. */
    fun getClientContext(): PlatformClientContext = AgentRegistry.getPlatformClientContext()

    /** The device's identity as the MSL layer names it (its ESN). */
    fun getIdentity(): EsnIdentity = EsnIdentity(getDeviceId())

    /**
     * True when the MSL tokens were issued to another ESN than the device's current one, that
     * is when an ESN saved by an earlier failed migration differs from the current device id.
     */
    fun needsEsnMigration(): Boolean {
        val saved = com.netflix.mediaclient.util.PreferenceUtils.getString(
            getClientContext().getAndroidContext(), EsnIdentity.PREF_KEY_PENDING_ESN, null
        )
        return saved != null && saved != getDeviceId()
    }

    /** Refuses DRM key work while the device's DRM is not available. */
    fun checkState() {
        check(isDrmAvailable()) { "DRM is not available on this device" }
    }
}

/** The device's ESN as the MSL layer reads it. */
class EsnIdentity(@JvmField val esn: String?) {
    companion object {
        /** Preference under which an ESN whose migration is still pending is kept. */
        const val PREF_KEY_PENDING_ESN = "nf_msl_pending_esn"
    }
}
