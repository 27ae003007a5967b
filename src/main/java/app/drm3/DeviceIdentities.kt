package app.drm3

import android.content.Context
import android.os.Build

/**
 * The device identity for [context] from the device-auth agent's [credentials] (its DRM
 * fingerprint, itself a [DeviceIdentity]): the fingerprint, with the manufacturer filled in when
 * it has none.
 */
fun DeviceIdentity(context: Context, credentials: DeviceFingerprint): DeviceIdentity {
    if (credentials.manufacturer == null) credentials.manufacturer = Build.MANUFACTURER
    return credentials
}
