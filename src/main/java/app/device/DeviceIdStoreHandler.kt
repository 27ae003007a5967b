package app.device

import com.netflix.mediaclient.Log

/**
 * The outcome of reading the shared device-id store for [client]: the device id another game (or
 * an earlier start) stored is adopted; when none is stored, the device's own identity (the ESN its
 * DRM fingerprint gave) becomes the device id and is stored for the others.
 */
class DeviceIdStoreHandler(@JvmField val timestamp: Long, @JvmField val client: NgpDeviceAuthAgent) {
    fun onDeviceIdRead(blob: com.netflix.nfgsdk.internal.storage.NgpStoreApi.NgpDeviceIdStoreBlob?) {
        val stored = blob?.deviceIdToken
        val deviceId = if (!stored.isNullOrEmpty()) stored else client.getDrmSession().identityToken
        Log.debug(
            "nf_device_auth", "device id ", if (stored.isNullOrEmpty()) "created" else "read back",
            " after ", System.currentTimeMillis() - timestamp, " ms"
        )
        if (deviceId != null) {
            client.setDeviceId(deviceId)
        }
    }
}
