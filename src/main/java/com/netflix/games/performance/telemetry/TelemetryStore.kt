package com.netflix.games.performance.telemetry

/** Whether the player's account allows attributing telemetry to the player. */
interface TelemetryStore {
    fun shouldEnablePlayerAttribution(): Boolean
}
