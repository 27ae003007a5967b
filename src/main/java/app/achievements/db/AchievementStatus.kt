package app.achievements.db

/**
 * The state of a stored achievement entry; [key] (also [code]) is what the database stores. An unlock the game
 * makes is PENDING until the backend accepts it (DELIVERED) or it is given up (EXPIRED); UNLOCKED, LOCKED,
 * ENABLED and REMOVED are the states the backend's list gives, READ an unlocked one the player has seen.
 */
enum class AchievementStatus(val key: Int) {
    LOCKED(0),
    UNLOCKED(1),
    READ(2),
    PENDING(3),
    REMOVED(4),
    DELIVERED(5),
    EXPIRED(6),
    ENABLED(7);

    val code: Int get() = key

    companion object {
        /** Keys of the achieved states: unlocked (sent or not yet sent), and unlocked and seen. */
        @JvmField
        val keys: List<Int> = listOf(UNLOCKED.key, READ.key, PENDING.key, DELIVERED.key)

        @JvmField
        val trackedKeys: Set<Int> = keys.toSet()

        @JvmStatic
        fun fromKey(key: Int): AchievementStatus = values().firstOrNull { it.key == key } ?: LOCKED
    }
}
