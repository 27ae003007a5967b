package com.netflix.games.performance.telemetry

/**
 * An event a game reports about its own play through the telemetry client. Events of the
 * SDK's own kinds are written with their fields as JSON; [Custom] carries the game's own JSON.
 */
abstract class InGameEvent(@Transient val name: String)

/** A game-defined event: its name and its JSON payload (at most 8000 bytes). */
class Custom(name: String, @Transient val data: String) : InGameEvent(name)
