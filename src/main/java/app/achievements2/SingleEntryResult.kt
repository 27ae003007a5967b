/*
 * Result for exactly one non-null entry, with the session fixed at SUCCESS.
 */
package app.achievements2

import app.achievements.common.AchievementSource
import com.netflix.games.progression.achievements.db.AchievementEntry

/**
 * Result holding a single non-null AchievementEntry and the associated achievement session.
 */
data class SingleEntryResult(override val entry: AchievementEntry) : AchievementEntryResult {
    /**
     * Declared in the body, so session is left out of the data-class equals, hashCode, copy and
     * component functions.
     */
    override val session: AchievementSource = AchievementSource.SUCCESS

    /**
     * The text is the decrypted prefix, the entry and a closing parenthesis.
     */
    override fun toString(): String =
        StringBuilder(toStringPrefix).append(entry).append(')').toString()

    companion object {
        @JvmField
        var nullCheckMessage = StringDecryptor.decrypt("")

        @JvmField
        var toStringPrefix = StringDecryptor.decrypt("")
    }
}
