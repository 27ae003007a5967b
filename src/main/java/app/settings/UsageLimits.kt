package app.settings

/** Stream and download limits of the device settings. */
data class UsageLimits(
    val maxStreams: Int,
    val maxDownloads: Int,
    val maxPCLimits: Int,
    val maxMobile: Int,
    val startedStreams: Int,
    val startedDownloads: Int,
)
