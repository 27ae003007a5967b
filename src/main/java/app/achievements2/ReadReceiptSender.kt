/*
 * Turns a batch of achievement entries into read-receipt outcomes. sendReadReceipts builds one
 * ReadReceiptRecord per entry, passes the batch to the GraphQL repository with the account id, and
 * hands the response items to convertResponse. Each item is tied back to an input entry by
 * findEntry, which compares the entry's b with the id the server returned. Confirmed reads become
 * SingleEntryResult values and all other outcomes become EntryResult values tagged with an
 * AchievementSource. createResults gives every entry the same tag when no per-item answer exists:
 * no account, an empty response or an ApiException.
 */
package app.achievements2

import achievement.AchievementEventSink
import achievement.AchievementLogger
import app.achievements.common.AchievementSource
import app.achievements.common.Lookup
import app.achievements.db.AchievementStatus
import app.achievements.model.CaptionRef
import app.achievements.model.Chapter
import app.achievements.model.IllustrationRef
import app.achievements.model.ReadReceiptRequest
import app.achievements.model.ReadReceiptResponseData
import app.constants.CaptionType
import app.constants.ReadReceiptFootnoteType
import app.constants.ReadReceiptRecord
import app.constants.ReadReceiptSuccessType
import app.graphql.GraphQLResponse
import app.network.ApiException
import app.network.NetworkException
import app.stats.StatsScope
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

/**
 * entries is read both to build the request and to resolve response items, so it must hold every
 * entry the server may answer about.
 */
class ReadReceiptSender(
    val accountId: String?,
    val entries: List<AchievementEntry>,
    val repository: GraphQLRepository,
    logger: AchievementLogger
) {
    /**
     * The constructor takes an AchievementLogger but stores it as AchievementEventSink, so the
     * error paths cast it back to call reportError, while Lookup.parseTimestamp receives it as is.
     */
    val logger: AchievementEventSink = logger

    /**
     * Returns List<Any> because successes are SingleEntryResult and everything else is
     * EntryResult, so callers must check each element's type.
     */
    suspend fun sendReadReceipts(): List<Any> {
        val localAccountId = accountId
        // Without an account no request is made and every entry comes back tagged NO_ACCOUNT.
        if (localAccountId == null) {
            return createResults(this, AchievementSource.NO_ACCOUNT, entries)
        }
        val requests: MutableList<ReadReceiptRecord> = ArrayList()
        for (entry in entries) {
            var requestId: String = entry.b
            // Each record pairs the entry's b with a fresh random UUID, so two calls for the same
            // entries send different second values.
            var uuid = java.util.UUID.randomUUID().toString()
            requests.add(ReadReceiptRecord(requestId, uuid))
        }
        try {
            val response: GraphQLResponse<ReadReceiptResponseData> =
                repository.a(ReadReceiptRequest(requests), StatsScope, localAccountId)
            // A missing or differently typed data payload becomes null, which convertResponse
            // handles the same way as an empty list.
            val responseData: ReadReceiptResponseData?= response.data as? ReadReceiptResponseData
            return (convertResponse(if (responseData == null) null else responseData.items))
        } catch (caughtException: ApiException) {
            // Only ApiException is caught, and other exceptions propagate to the caller; a
            // NetworkException maps to NETWORK and any other ApiException to UNKNOWN, and that
            // same source tags every returned entry.
            val errorSource =
                if (caughtException is NetworkException) AchievementSource.NETWORK else AchievementSource.UNKNOWN
            // The toString of the whole entry list is logged as details, so the report names every
            // entry in the failed batch.
            val details = entries.toString()
            (logger as AchievementLogger).reportError(errorSource, AchievementActionType.achievementReadReceipt, details, caughtException)
            return createResults(this, errorSource, entries)
        }
    }

    /**
     * Items are handled in response order and each adds at most one result, so the output can be
     * shorter than entries, and an entry answered twice appears twice; for example, two entries
     * answered by a single success item give a one-element list.
     */
    fun convertResponse(readRecords: List<Chapter>?): ArrayList<out Any> {
        var chapters = readRecords
        // A null or empty item list tags every entry NO_ENTRIES rather than returning an empty
        // result.
        if (chapters == null || chapters.isEmpty()) {
            return createResults(this, AchievementSource.NO_ENTRIES, entries)
        }
        val results: ArrayList<Any> = ArrayList()
        for (chapter in chapters) {
            var successCaption: CaptionRef? = chapter.caption
            // Items are told apart by comparing __typename with the three marker type names, and
            // an item matching none of them adds nothing.
            if (chapter.__typename == ReadReceiptSuccessType.type.name) {
                var achievement: IllustrationRef? = chapter.achievement
                var achievementEntryId: String? = achievement?.id
                var matchingEntry: AchievementEntry? = findEntry(achievementEntryId, entries)
                // A success item with no achievement, or whose id matches no entry, is dropped
                // without a result or a log.
                if (matchingEntry != null && achievement != null) {
                    if (matchingEntry.b != achievementEntryId) {
                        var exception = IllegalStateException(
                            StringDecryptor.decrypt("")
                                    + matchingEntry.b + StringDecryptor.decrypt("") + achievement.id + " "
                        )
                        (logger as AchievementLogger).reportError(
                            AchievementSource.UNKNOWN,
                            AchievementActionType.achievementReadReceipt,
                            achievement.id,
                            exception
                        )
                    } else
                        results.add(
                            SingleEntryResult(
                                AchievementEntry.a(
                                    matchingEntry, null,
                                    Lookup.parseTimestamp(
                                        achievement.timestamp.toString(),
                                        AchievementActionType.achievementReadReceipt,
                                        matchingEntry.b,
                                        logger
                                    ), AchievementStatus.READ, 0, 0, 0, 122623
                                )
                            )
                        )
                }
            } else if (successCaption != null && chapter.__typename == CaptionType.type.name) {
                // A caption item carries its own achievementId and message, and the message
                // becomes the description of a CAPTION-tagged result.
                var achievementEntryId: String? = successCaption.achievementId
                var description: String? = successCaption.message
                var matchingEntry: AchievementEntry? = findEntry(achievementEntryId, entries)
                if (matchingEntry != null)
                    results.add(EntryResult(AchievementSource.CAPTION, matchingEntry, description))
            } else {
                if (chapter.__typename == ReadReceiptFootnoteType.type.name) {
                    // the id comes from the caption, the message from the footnote
                    var achievementEntryId: String? = successCaption?.achievementId
                    // If the footnote item has no caption the id is null, and findEntry then
                    // matches nothing because each entry's b is a non-null String.
                    var description: String? = chapter.footnote?.message
                    var matchingEntry: AchievementEntry? = findEntry(achievementEntryId, entries)
                    if (matchingEntry != null)
                        results.add(EntryResult(AchievementSource.FOOTNOTE, matchingEntry, description))
                }
            }
        }
        // Errors logged inside the loop do not stop it, and the items already processed keep their
        // results.
        return results
    }

    companion object {
        /**
         * Builds one EntryResult per entry, in input order, with the given source and a null
         * description; sender is not read, and three entries with NETWORK give three NETWORK
         * results.
         */
        fun createResults(
            sender: ReadReceiptSender,
            source: AchievementSource,
            entries: List<AchievementEntry>
        ): ArrayList<EntryResult> {
            var results: MutableList<EntryResult> = ArrayList()
            for (entry in entries) {
                results.add(EntryResult(source, entry, null))
            }
            return results as ArrayList<EntryResult>
        }

        /**
         * Linear search that returns the first entry whose b equals id, or null; when b values
         * repeat, later entries with the same b are never returned.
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
