package com.netflix.games.progression.stats

/** A stat the game submits: its name and the value to add. */
class StatRecord(val name: String, val value: Long) {
    override fun toString(): String = "StatRecord(name=$name, value=$value)"
}
