/*
 * An AsyncOperation result whose source is fixed to AchievementSource.DEFAULT, so only the
 * achievement distinguishes one instance from another.
 */
package app.achievements3

import com.netflix.games.progression.achievements.Achievement

public class DefaultAchievementRecord(override val achievement: Achievement) : AsyncOperation {
    /**
     * This value is the same for every instance, so equals and hashCode can depend on the
     * achievement alone.
     */
    override val status: AchievementSource = AchievementSource.DEFAULT
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A DefaultAchievementRecord never equals an AchievementRecord, even one with source
        // DEFAULT and the same achievement.
        if (other !is DefaultAchievementRecord) return false

        if (achievement != other.achievement) return false

        return true
    }

    override fun hashCode(): Int {
        return achievement.hashCode()
    }

    override fun toString(): String {
        return "$toStringPrefix$achievement)"
    }

    companion object {
        @JvmField
        var toStringPrefix: String = SyncContinuation.decode("")
    }
}
