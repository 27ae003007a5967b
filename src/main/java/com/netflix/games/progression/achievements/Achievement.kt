package com.netflix.games.progression.achievements

/** An achievement as the game receives it: its name and whether the player has unlocked it. */
class Achievement(val name: String, val isUnlocked: Boolean) {
    override fun toString(): String = "Achievement(name=$name, isUnlocked=$isUnlocked)"
}
