package app.achievements.db

/**
 * The state of a stored achievement entry; [key] (also [code]) is what the database stores. LOCKED and ENABLED
 * are the backend's not-yet-unlocked states, UNLOCKED an unlock the backend holds (the repository's "fulfilled"
 * entries, key 4) and READ one the player has seen, REMOVED one the backend took away. An unlock the game makes is
 * PENDING (key 5, what the sync sends) until the backend accepts it, and EXPIRED (key 3) once it is given up or
 * refused.
 */
enum class AchievementStatus(val key: Int) {
    LOCKED(0),
    ENABLED(1),
    READ(2),
    EXPIRED(3),
    UNLOCKED(4),
    PENDING(5),
    REMOVED(6);

    val code: Int get() = key

    companion object {
        /** An unlock the game made, stored before it is sent. */
        @JvmField
        val PENDING_SYNC: AchievementStatus = PENDING

        /** An unlock whose sending failed stays pending (stamped with the time of the try) for the sync. */
        @JvmField
        val SYNC_FAILED: AchievementStatus = PENDING

        /** Keys of the achieved states: unlocked (sent or not yet sent), and unlocked and seen. */
        @JvmField
        val keys: List<Int> = listOf(UNLOCKED.key, READ.key, PENDING.key)

        @JvmField
        val trackedKeys: Set<Int> = keys.toSet()

        /** States the backend already holds as unlocked: unlocking again sends nothing. */
        @JvmField
        val unlockedCodes: Set<Int> = setOf(UNLOCKED.key, READ.key)

        /** States an unlock starts from. */
        @JvmField
        val unlockableCodes: Set<Int> = setOf(LOCKED.key, ENABLED.key, EXPIRED.key)

        @JvmField
        val byId: Map<Int, AchievementStatus> = values().associateBy { it.key }

        /** Whether the player has the achievement (the backend has it, or the game's unlock waits to be sent). */
        @JvmStatic
        fun isUnlocked(status: AchievementStatus): Boolean = status.key in trackedKeys

        @JvmStatic
        fun fromKey(key: Int): AchievementStatus = byId[key] ?: LOCKED

        /** The states the achievements screens list as in progress (not achieved yet). */
        @JvmField
        val inProgressStates: List<AchievementStatus> = listOf(LOCKED, ENABLED, EXPIRED)

        /** The states the achievements screens list as achieved. */
        @JvmField
        val achievedStates: List<AchievementStatus> = listOf(UNLOCKED, READ, PENDING)

        /** Codes of the locked states the backend hides (not enabled yet: a secret achievement). */
        @JvmField
        val flaggedCodes: Set<Int> = setOf(LOCKED.key)

        /** Whether an entry in [status] is shown locked. */
        @JvmStatic
        fun isLocked(status: AchievementStatus): Boolean = status !in achievedStates
    }
}

/** The entry state under the names the unlock code uses. */
typealias Priority = AchievementStatus
