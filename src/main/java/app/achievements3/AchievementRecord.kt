/*
 * Pairs an achievement with the AchievementSource it came from as one AsyncOperation result, and
 * gives the pair value equality over both fields.
 */
package app.achievements3

import com.netflix.games.progression.achievements.Achievement

public class AchievementRecord(override val status: AchievementSource, override val achievement: Achievement) : AsyncOperation {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AchievementRecord) return false

        // The source is compared by reference, while the achievement is compared with equals.
        if (status !== other.status) return false
        if (achievement != other.achievement) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals checks; for example, hashes 2 and 5 give 31*2+5
        // = 67.
        var result = status.hashCode()
        result = 31 * result + achievement.hashCode()
        return result
    }

    override fun toString(): String {
        return "$toStringPrefix$status$toStringSeparator$achievement)"
    }

    companion object {
        @JvmField
        var toStringPrefix: String = SyncContinuation.decode("")

        @JvmField
        var toStringSeparator: String = SyncContinuation.decode("")
    }
}
