package app.device

import android.content.Context
import app.drm3.DeviceFingerprint
import com.netflix.mediaclient.util.PreferenceUtils

/**
 * The device's identity config as the license check compares it: [currentValue] is the new ESN
 * when the DRM fingerprint gave another ESN than at the last start (null when it did not change),
 * [savedValue] the ESN the last reported change saved; the check reports CONFIG_MISMATCH (and
 * saves the new ESN) when a change was not reported yet.
 */
class DeviceConfig(@JvmField val currentValue: String?, @JvmField val savedValue: String?) {
    companion object {
        @JvmStatic
        fun of(context: Context, fingerprint: DeviceFingerprint): DeviceConfig {
            val previous = fingerprint.storedDeviceId
            val changed = fingerprint.identityToken.takeIf { previous != null && previous != it }
            return DeviceConfig(changed, PreferenceUtils.getString(context, ErrorReporter.CONFIG_PREF_KEY, null))
        }
    }
}
