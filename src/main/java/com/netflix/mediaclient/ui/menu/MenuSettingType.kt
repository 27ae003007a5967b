package com.netflix.mediaclient.ui.menu

/** Which games menu the SDK opens (it travels as a Serializable extra of the menu screen's intent). */
enum class MenuSettingType {
    /** The menu opened from the in-game access button. */
    IN_GAME,
    /** The discovery menu shown at home before play. */
    DISCOVERY_HOME_PRE_PLAY,
    /** The discovery menu shown on the profile gate before play. */
    DISCOVERY_PROFILE_GATE_PRE_PLAY;

    /** The path of the discovery page this menu shows (the page request names it). */
    val path: String get() = name.lowercase()
}
