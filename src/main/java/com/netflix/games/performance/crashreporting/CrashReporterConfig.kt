package com.netflix.games.performance.crashreporting

/**
 * What the crash reporter currently reports with: whether the game is in the foreground, the
 * player's id, and the symbolication id of this build.
 */
data class CrashReporterConfig(
    val isInForeground: Boolean = false,
    val playerId: String? = null,
    val symbolicationId: String? = null,
)
