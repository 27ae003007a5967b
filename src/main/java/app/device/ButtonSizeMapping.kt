package app.device

import android.content.Context
import android.media.MediaDrm
import java.util.UUID

/** Resolves the device's DRM key-config tier from the Widevine security level. */
object ButtonSizeMapping {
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
}
