/*
 * Wraps the entry list of a successful fetch, and its session is SUCCESS whatever the list holds.
 */
package app.achievements2

import app.achievements.common.AchievementSource
import com.netflix.games.progression.achievements.db.AchievementEntry

/**
 * Successful result holding the fetched achievement entries.
 */
data class ListSuccessResult(val entries: ArrayList<AchievementEntry>?) : SessionAchievements {
    /**
     * Returns the same ArrayList instance the result holds, typed as a read-only List.
     */
    override fun getAchievements(): List<AchievementEntry>? = entries

    override fun getSession(): AchievementSource = AchievementSource.SUCCESS

    /**
     * The text is the decrypted prefix, then the entries, then ')'.
     */
    override fun toString(): String =
        androidx.compose.foundation.lazy.grid.a_2.s(StringBuilder(toStringPrefix), entries, ')')

    companion object {
        @JvmField
        var toStringPrefix = StringDecryptor.decrypt("")
    }
}
