package com.netflix.games.progression.stats

/** A stat's value aggregated by the backend over everything submitted under its name. */
class AggregatedStat(val name: String, val value: Long) {
    override fun toString(): String = "AggregatedStat(name=$name, value=$value)"
}
