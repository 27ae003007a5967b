package app.device

/** The device's DRM key-config tier: PRIMARY for hardware-backed (Widevine L1) keys, SECONDARY otherwise. */
enum class AchievementStore {
    PRIMARY,
    SECONDARY,
}
