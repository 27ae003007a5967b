/*
 * Carries a session source, an optional entry and an optional detail message as an
 * AchievementEntryResult. toString joins decrypted companion strings with the three values and
 * closes with ')'.
 */
package app.achievements2

import app.achievements.common.AchievementSource
import com.netflix.games.progression.achievements.db.AchievementEntry

/**
 * Result holding a status, an optional AchievementEntry and an optional detail message.
 */
data class EntryResult(
    override val session: AchievementSource,
    override val entry: AchievementEntry?,
    val detail: String?,
) : AchievementEntryResult {

    /**
     * Appends the prefix, session, separator, entry and detail separator, then passes the builder,
     * detail and closing parenthesis to a helper that finishes the text.
     */
    override fun toString(): String =
        androidx.activity.result.c.o(
            StringBuilder(toStringPrefix).append(session).append(separator).append(entry)
                .append(detailSeparator),
            detail,
            ')',
        )

    companion object {
        @JvmField
        var separator = StringDecryptor.decrypt("")

        @JvmField
        var nullCheckMessage = StringDecryptor.decrypt("")

        @JvmField
        var toStringPrefix = StringDecryptor.decrypt("")

        @JvmField
        var detailSeparator = StringDecryptor.decrypt("")
    }
}
