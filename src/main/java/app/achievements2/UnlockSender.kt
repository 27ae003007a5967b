/*
 * Reports achievement unlocks for a batch of entries. sendUnlocks builds one AchievementDao per
 * entry with a random UUID, sends them together as an UnlockRequest through the GraphQL repository
 * with the account id, and passes the response items to convertResponse. Success items become
 * SingleEntryResult values carrying the parsed timestamp and UNLOCKED status, while caption and
 * footnote items become EntryResult values tagged CAPTION or FOOTNOTE. Items are tied back to
 * input entries by findEntry, and createResults tags every entry with one source when no per-item
 * answer exists. The companion also holds a mutable counter, shared by all instances, that is read
 * on the success path.
 */
package app.achievements2

import achievement.AchievementEventSink
import achievement.AchievementLogger
import app.achievements.common.AchievementSource
import app.achievements.common.Lookup
import app.achievements.db.AchievementStatus
import app.achievements.model.Priority
import app.achievements.model.UnlockCaptionRef
import app.achievements.model.UnlockRequest
import app.achievements.model.UnlockResponseData
import app.constants.AchievementDao
import app.constants.CaptionType
import app.constants.UnlockFootnoteType
import app.constants.UnlockSuccessType
import app.graphql.GraphQLResponse
import app.network.ApiException
import app.network.NetworkException
import app.stats.StatsScope
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

/**
 * logger is stored as AchievementEventSink and cast to AchievementLogger on the error paths, so it
 * must be an AchievementLogger for reportError to be reached without a ClassCastException.
 */
class UnlockSender(
    val accountId: String?,
    val entries: List<AchievementEntry>,
    val repository: GraphQLRepository,
    val logger: AchievementEventSink
) {
    /**
     * With no account no request is sent, and every entry is returned tagged NO_ACCOUNT.
     */
    suspend fun sendUnlocks(): List<Any> {
        val localAccountId = accountId
        if (localAccountId == null) {
            return createResults(this, AchievementSource.NO_ACCOUNT, entries)
        }
        val achievements: MutableList<AchievementDao> = ArrayList()
        for (entry in entries) {
            var requestId: String = entry.b
            // Each entry's b is paired with a new random UUID, so repeated calls for the same
            // entries never send identical records.
            var uuid = java.util.UUID.randomUUID().toString()
            achievements.add(AchievementDao(requestId, uuid))
        }
        try {
            val response: GraphQLResponse<UnlockResponseData> =
                repository.a(UnlockRequest(achievements), StatsScope, localAccountId)
            // A null or differently typed payload passes null on, and convertResponse turns that
            // into NO_ENTRIES for every entry.
            val responseData: UnlockResponseData? = response.data as? UnlockResponseData
            return convertResponse(if (responseData == null) null else responseData.items)
        } catch (caughtException: ApiException) {
            // errorSource separates network failures from other ApiExceptions only in the logged
            // report, because the returned list tags every entry UNKNOWN in both cases.
            val errorSource =
                if (caughtException is NetworkException) AchievementSource.NETWORK else AchievementSource.UNKNOWN
            // The logged details are the toString of all entries in the batch, not only the ones
            // the failure concerned.
            val details: String = entries.toString()
            (logger as AchievementLogger).reportError(errorSource, AchievementActionType.achievementUnlock, details, caughtException)
            return createResults(this, AchievementSource.UNKNOWN, entries)
        }
    }

    /** Sends the unlocks; every answer is an [EntryResult] (a success carries the unlocked entry). */
    suspend fun send(): List<EntryResult> =
        sendUnlocks().map { if (it is EntryResult) it else (it as AchievementEntryResult).let { r -> EntryResult(r.session, r.entry, null) } }

    /**
     * Only the success branch reads priority.achievement, while the caption and footnote branches
     * both need a non-null caption; an item with any other __typename, or one without a caption,
     * adds nothing.
     */
    fun convertResponse(priorities: List<Priority>?): ArrayList<out Any> {
        val results: ArrayList<Any> = ArrayList()
        var priorities11 = priorities
        // A null or empty response gives every entry a NO_ENTRIES result, so the caller still gets
        // one answer per entry.
        if (priorities11 == null || priorities11.isEmpty()) {
            return createResults(this, AchievementSource.NO_ENTRIES, entries)
        } else {
            for (priority in priorities11) {
                val successCaption: UnlockCaptionRef? = priority.caption
                // The success check comes first, so a success item that also carries a caption
                // yields only the success result.
                if (priority.__typename == UnlockSuccessType.type.name) {
                    val achievement = priority.achievement
                    val achievementEntryId: String? = achievement?.id
                    val matchingEntry = findEntry(achievementEntryId, entries)
                    // A success whose achievement is missing, or whose id matches no input entry,
                    // is dropped without logging.
                    if (matchingEntry != null && achievement != null) {
                        if (matchingEntry.b != achievementEntryId) {
                            val exception = IllegalStateException(
                                StringDecryptor.decrypt("")
                                        + matchingEntry.b + StringDecryptor.decrypt("") + achievement.id + " "
                            )
                            (logger as AchievementLogger).reportError(
                                AchievementSource.UNKNOWN,
                                AchievementActionType.achievementUnlock,
                                achievement.id,
                                exception
                            )
                        } else {
                            // The server timestamp is parsed with the unlock action type and the
                            // entry's b, and it goes in the argument slot that the read-receipt
                            // path leaves null, which keeps the two kinds of result apart.
                            results.add(
                                SingleEntryResult(
                                    AchievementEntry.a(
                                        matchingEntry,
                                        Lookup.parseTimestamp(
                                            achievement.timestamp.toString(),
                                            AchievementActionType.achievementUnlock,
                                            matchingEntry.b,
                                            logger
                                        ), null, AchievementStatus.UNLOCKED, 0, 0, 0, 122751
                                    )
                                )
                            )
                            // never entered while counter keeps its initial value 7117 (0x1bcd)
                            if ((counter xor 0x1bcd) != 0) {
                                var value: Int
                                do {
                                    value = counter
                                } while (value + 130 != 69)
                                while (true) {
                                    counter = counter % 40 + value + value
                                }
                            }
                        }
                    }
                } else {
                    // Both the caption and the footnote branch sit under this check, so a footnote
                    // item without a caption produces no result.
                    if (successCaption != null) {
                        if (priority.__typename == CaptionType.type.name) {
                            val achievementEntryId: String? = successCaption.achievementId
                            val description: String? = successCaption.message
                            val matchingEntry = findEntry(achievementEntryId, entries)
                            if (matchingEntry != null) {
                                results.add(
                                    EntryResult(
                                        AchievementSource.CAPTION, matchingEntry,
                                        description
                                    )
                                )
                            }
                        } else if (priority.__typename == UnlockFootnoteType.type.name) {
                            // Here the id and the message both come from the caption, not from a
                            // footnote object, so the FOOTNOTE result's description is the
                            // caption's message.
                            val achievementEntryId: String? = successCaption.achievementId
                            val description: String? = successCaption.message
                            val matchingEntry = findEntry(achievementEntryId, entries)
                            if (matchingEntry != null) {
                                results.add(
                                    EntryResult(
                                        AchievementSource.FOOTNOTE, matchingEntry,
                                        description
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // The list keeps response order and can hold fewer or more results than there are
            // entries, depending on how many items matched.
            return results
        }
    }

    companion object {
        @JvmField
        var counter: Int = 7117

        /**
         * Returns one EntryResult per entry in input order, each with the given source and a null
         * description; the sender argument is not used.
         */
        fun createResults(
            sender: UnlockSender,
            source: AchievementSource,
            entries: List<AchievementEntry>
        ): ArrayList<EntryResult> {
            val results: MutableList<EntryResult> = ArrayList()
            for (entry in entries) {
                results.add(EntryResult(source, entry, null))
            }
            return results as ArrayList<EntryResult>
        }

        /**
         * Returns the first entry whose b equals id, or null when none matches, scanning the list
         * from the start on every call.
         */
        fun findEntry(id: String?, entries: List<AchievementEntry>): AchievementEntry? {
            for (entry in entries) {
                if (entry.b == id) {
                    return entry
                }
            }
            return null
        }
    }
}
