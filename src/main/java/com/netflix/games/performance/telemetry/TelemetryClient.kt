package com.netflix.games.performance.telemetry

/** The telemetry client the SDK hands to the game. */
interface TelemetryClient {
    /** Sends [event]; false when it was refused (its payload is over 8000 bytes). */
    fun sendEvent(event: InGameEvent): Boolean
}
