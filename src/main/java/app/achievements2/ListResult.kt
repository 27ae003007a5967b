/*
 * Pairs an AchievementSource with a nullable entry list. The fetcher builds it only for
 * missing-profile, empty and error outcomes, each time with null entries.
 */
package app.achievements2

import app.achievements.common.AchievementSource
import com.netflix.games.progression.achievements.db.AchievementEntry

/**
 * Result holding a nullable list of AchievementEntries and the session in which they were fetched.
 */
data class ListResult(
    val source: AchievementSource,
    val entries: List<AchievementEntry>?,
) : SessionAchievements {
    override fun getAchievements(): List<AchievementEntry>? = entries

    override fun getSession(): AchievementSource = source

    /**
     * Appends the prefix, source and field separator, then passes the builder, entries and closing
     * parenthesis to a helper that finishes the text.
     */
    override fun toString(): String =
        androidx.compose.foundation.lazy.grid.a_2.s(
            StringBuilder(toStringPrefix).append(source).append(fieldSeparator),
            entries,
            ')',
        )

    /**
     * These strings are decrypted once, when the class is initialised.
     */
    companion object {
        @JvmField
        var nullCheckMessage = StringDecryptor.decrypt("")

        @JvmField
        var fieldSeparator = StringDecryptor.decrypt("")

        @JvmField
        var toStringPrefix = StringDecryptor.decrypt("")
    }
}
