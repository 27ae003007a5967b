package app.device

import android.content.Context
import android.media.MediaDrm
import java.util.UUID

/**
 * The device's DRM and service settings: the DRM key-config tier from the Widevine security level
 * ([resolve]) and, for ServiceUrlBuilder, the [context] its preferences are read from and the
 * service environment ([resolveEnvironment]).
 */
class ButtonSizeMapping(@JvmField val context: Context) {
    /** The service environments, in ServiceUrlBuilder's order: default, alternate, third and staging paths. */
    enum class Environment { DEFAULT, ALTERNATE, THIRD, STAGING }

    companion object {
        private val WIDEVINE = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)

        /** PRIMARY when Widevine runs at security level L1, else (also when Widevine is missing or fails) SECONDARY. */
        @JvmStatic
        fun resolve(@Suppress("UNUSED_PARAMETER") context: Context?): AchievementStore = try {
            if (!MediaDrm.isCryptoSchemeSupported(WIDEVINE)) {
                AchievementStore.SECONDARY
            } else {
                val drm = MediaDrm(WIDEVINE)
                try {
                    if (drm.getPropertyString("securityLevel") == "L1") AchievementStore.PRIMARY else AchievementStore.SECONDARY
                } finally {
                    drm.close()
                }
            }
        } catch (e: Exception) {
            AchievementStore.SECONDARY
        }

        /** The environment this build talks to: it has only the default one. */
        @JvmStatic
        fun resolveEnvironment(@Suppress("UNUSED_PARAMETER") context: Context?): Environment = Environment.DEFAULT
    }
}
