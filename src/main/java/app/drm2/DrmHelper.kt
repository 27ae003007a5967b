package app.drm2

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.deviceauth.esn.WidevineNotSupportedException
import com.netflix.mediaclient.service.deviceauth.esn.WidevinePluginBadStateException
import com.netflix.mediaclient.util.a0_2

/**
 * The device's Widevine DRM as the source of its identity: [prepare] checks that the device
 * supports Widevine and reads the DRM system id ([token]) and the device's unique id ([bytes]) that
 * the device fingerprint (the ESN) is built from.
 */
class DrmHelper : KeyProvider() {

    /**
     * @throws WidevineNotSupportedException when the device has no Widevine DRM
     * @throws UnsupportedSchemeException when MediaDrm cannot be made for Widevine
     * @throws WidevinePluginBadStateException when the plugin does not give the device's ids
     * @throws IllegalStateException when MediaDrm is in a bad state
     */
    @Throws(UnsupportedSchemeException::class, WidevineNotSupportedException::class, WidevinePluginBadStateException::class)
    fun prepare() {
        if (!MediaDrm.isCryptoSchemeSupported(a0_2.a)) {
            throw WidevineNotSupportedException("Widevine is not supported on this device")
        }
        val mediaDrm = MediaDrm(a0_2.a)
        try {
            val systemId = mediaDrm.getPropertyString(PROPERTY_SYSTEM_ID)
            val uniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
            if (systemId.isNullOrEmpty() || uniqueId == null || uniqueId.isEmpty()) {
                throw WidevinePluginBadStateException("Widevine plugin gave no device ids")
            }
            token = systemId
            bytes = uniqueId
            Log.debug(StringDecoder.decode(""), "Widevine system id ", systemId)
        } finally {
            try {
                mediaDrm.close()
            } catch (ignored: Throwable) {
            }
        }
    }

    companion object {
        /** Widevine's property of its DRM system id. */
        const val PROPERTY_SYSTEM_ID = "systemId"
    }
}
