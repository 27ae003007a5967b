package com.netflix.games.progression.stats

/** A failed stats request, with the error code the game receives (-7 network, -8 rejected stat, -1 other). */
class StatsException(val code: Int, cause: Throwable? = null) : Exception("stats request failed: $code", cause)
