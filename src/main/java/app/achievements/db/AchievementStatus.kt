package app.achievements.db

/** The state of a stored achievement entry; [key] is what the database stores. */
enum class AchievementStatus(val key: Int) {
    LOCKED(0),
    UNLOCKED(1),
    READ(2),
    ENABLED(3),
    REMOVED(4);

    companion object {
        /** Keys of the achieved states (unlocked, and unlocked and seen). */
        @JvmField
        val keys: List<Int> = listOf(UNLOCKED.key, READ.key)

        @JvmField
        val trackedKeys: Set<Int> = keys.toSet()

        @JvmStatic
        fun fromKey(key: Int): AchievementStatus = values().firstOrNull { it.key == key } ?: LOCKED
    }
}
