package app.discovery

/** Where the configuration places the discovery menu before play (none when it is off). */
enum class DiscoveryPlacement {
    NONE, HOME, PROFILE_GATE,
}
