/*
 * Pushes locally queued achievement entries to a remote service and records the outcome.
 * syncPendingEntries handles the given game first and then each other value from the repository,
 * running two passes per game: refreshStaleEntries expires entries whose retries have run out,
 * then loadAndFetch sends the remaining entries in groups of ten through fetchInChunks. Each
 * group's results go to processEntries, which sorts them with classifyEntry and then writes the
 * repository before reporting to the sink. Event names and log text come from companion strings
 * that every instance shares.
 */
package app.achievements

import achievement.AchievementEventSink
import android.os.SystemClock
import androidx.compose.foundation.lazy.grid.a_2
import app.achievements.db.AchievementRepository
import app.achievements.db.AchievementStatus2
import app.achievements2.EntryRequest
import app.achievements2.EntryResult
import app.achievements2.RepositoryClient
import app.achievements2.UnlockResult
import app.achievements2.UnlockSender
import app.achievements3.AchievementSource
import com.netflix.games.progression.achievements.Achievement
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.mediaclient.Log

class AchievementSyncer {

    /**
     * Sync pipeline, run for [gameId] first and then for every other game id in the repository:
     * 1. Report and expire stale entries (at least 3 days old, tried at least 10 times)
     * 2. Send the pending entries in chunks of 10
     * 3. Store the results in the repository
     * 4. Report each sent entry to the event sink
     */
    suspend fun syncPendingEntries(
        gameId: String,
        repository: AchievementRepository,
        client: EntryRequest,
        sink: AchievementEventSink
    ) {
        // Step 1: Expire stale entries
        refreshStaleEntries(gameId, repository, sink)

        // Step 2-4: Fetch pending → send → persist → log
        loadAndFetch(gameId, repository, client, sink)
        // The given game is filtered out so that it is not synced a second time in this loop; each
        // remaining game gets the same expire-then-send order.
        for (otherGameId in repository.getAllEntries().filter { it != gameId }) {
            refreshStaleEntries(otherGameId, repository, sink)
            loadAndFetch(otherGameId, repository, client, sink)
        }
    }

    suspend fun refreshStaleEntries(
        gameId: String,
        repository: AchievementRepository,
        sink: AchievementEventSink
    ) {
        val entries = repository.getEntriesByType(gameId)
        // An empty list returns before insertEntries, so no write happens for a game with no
        // entries.
        if (entries.isEmpty()) return

        // Only entries that haven't been touched in 3 days and have been tried 10 or more times
        val staleEntries = ArrayList<AchievementEntry>()
        for (entry in entries) {
            val timestamp = entry.h
            // The constant is 3 × 24 × 60 × 60 × 1000 ms. For example, an entry last stamped four
            // days ago with o = 12 qualifies, one with o = 9 does not, and one whose h is null
            // never qualifies whatever its count.
            if (timestamp != null && System.currentTimeMillis() - timestamp >= 259_200_000L && entry.o >= 10) {
                staleEntries.add(entry)
            }
        }

        val updated = ArrayList<AchievementEntry>()
        for (entry in staleEntries) {
            val count = entry.o
            val eventName = entryKey
            val achievementIds = listOf(entry.b)
            val metadata = repository.buildMetadata(gameId, listOf(entry.b))

            // Each stale entry is reported on its own, with a one-element id list and metadata
            // built for just that id.
            sink.alog(count, eventName, achievementIds, metadata)

            // Clear the timestamp and mark the entry as expired
            updated.add(entry.copy(h = null, n = AchievementStatus2.EXPIRED))
        }
        // The expired copies are written back in one batch after all events are logged; this still
        // runs when nothing was stale, passing an empty list.
        repository.insertEntries(updated)
    }

    suspend fun fetchInChunks(
        gameId: String,
        entries: List<AchievementEntry>,
        repository: AchievementRepository,
        client: EntryRequest,
        sink: AchievementEventSink
    ) {
        // Chunks are handled one after another: 23 entries become groups of 10, 10 and 3, and each
        // group's results are stored and logged before the next group is sent.
        for (chunk in entries.chunked(10)) {
            val start = SystemClock.elapsedRealtime()
            // The cast throws ClassCastException for any other EntryRequest implementation, which
            // stops every remaining chunk.
            val repositoryClient = client as RepositoryClient
            val graphQLRepository = repositoryClient.repository
            val results: List<EntryResult>
            // With no repository, every entry is wrapped as NOT_SENT; classifyEntry drops that
            // source, so these entries are neither stored nor logged.
            results = if (graphQLRepository == null) {
                val arrayList = ArrayList<EntryResult>()
                for (entry in chunk) {
                    arrayList.add(UnlockResult(AchievementSource.NOT_SENT, entry, null))
                }
                arrayList
            } else {
                UnlockSender(gameId, chunk, graphQLRepository, repositoryClient.client).send()
            }
            val end = SystemClock.elapsedRealtime()
            // The log line carries the game id, the chunk size and the elapsed milliseconds
            // measured with the monotonic clock around the send.
            val message = a_2.t(gameId).append(logSeparator).append(chunk.size).append(logCountLabel).append(end - start).append(logSuffix).toString()
            Log.a(logTag, message)
            processEntries(results, sink, repository, gameId)
        }
    }

    suspend fun dispatchLists(
        sent: ArrayList<AchievementEntry>,
        accepted: ArrayList<AchievementEntry>,
        rejected: ArrayList<AchievementEntry>,
        gameId: String,
        repository: AchievementRepository
    ) {
        // Each list goes to its own repository call (insert for sent, reconcile for accepted,
        // delete for rejected), and an empty list skips its call.
        if (!sent.isEmpty()) repository.insertEntryList(sent)
        if (!accepted.isEmpty()) repository.reconcileEntries(accepted)
        if (rejected.isEmpty()) return
        repository.deleteEntries(gameId, rejected)
    }

    suspend fun updateEntries(
        sent: List<AchievementEntry>,
        accepted: List<AchievementEntry>,
        sink: AchievementEventSink,
        gameId: String,
        repository: AchievementRepository
    ) {
        // Sent entries are logged under list1Name and accepted ones under list2Name; rejected
        // entries produce no event.
        for (entry in sent) {
            val achievementId = entry.b
            val count = entry.o
            val eventName = list1Name
            val achievementIds = listOf(achievementId)
            val metadata = repository.buildMetadata(gameId, listOf(achievementId))
            sink.alog(count, eventName, achievementIds, metadata)
        }
        for (entry in accepted) {
            val achievementId = entry.b
            val count = entry.o
            val eventName = list2Name
            val achievementIds = listOf(achievementId)
            val metadata = repository.buildMetadata(gameId, listOf(achievementId))
            sink.alog(count, eventName, achievementIds, metadata)
        }
    }

    suspend fun processEntries(
        results: List<EntryResult>,
        sink: AchievementEventSink,
        repository: AchievementRepository,
        gameId: String
    ) {
        val sent = ArrayList<AchievementEntry>()
        val accepted = ArrayList<AchievementEntry>()
        val rejected = ArrayList<AchievementEntry>()
        // An empty result list returns before any repository or sink call.
        if (results.isEmpty()) {
            return
        }
        for (result in results) {
            classifyEntry(result, sent, accepted, rejected)
        }
        // Storage comes before reporting, so an exception during storage leaves the chunk
        // unreported.
        dispatchLists(sent, accepted, rejected, gameId, repository)
        updateEntries(sent, accepted, sink, gameId, repository)
    }

    suspend fun loadAndFetch(
        gameId: String,
        repository: AchievementRepository,
        client: EntryRequest,
        sink: AchievementEventSink
    ) {
        // Entries are read again here rather than reused from refreshStaleEntries, so this pass
        // sees whatever that step wrote.
        val entries = repository.getEntriesByType(gameId)
        if (entries.isEmpty()) return

        val message = StringBuilder(logPrefix).append(gameId).toString()
        Log.a(logTag, message)

        fetchInChunks(gameId, entries, repository, client, sink)
    }

    companion object {
        /**
         * Each companion string is decoded once, when the companion object is initialized; the
         * fields are mutable and shared by every instance of the syncer.
         */
        var entryKey: String = StringDecoder.decode("")

        var illegalStateMessage: String = StringDecoder.decode("")

        var list1Name: String = StringDecoder.decode("")

        var list2Name: String = StringDecoder.decode("")

        var listKey: String = StringDecoder.decode("")

        var listName: String = StringDecoder.decode("")

        var logCountLabel: String = StringDecoder.decode("")

        var logPrefix: String = StringDecoder.decode("")

        var logSeparator: String = StringDecoder.decode("")

        var logSuffix: String = StringDecoder.decode("")

        var logTag: String = StringDecoder.decode("")

        var s1Name: String = StringDecoder.decode("")

        var secondEntryKey: String = StringDecoder.decode("")

        var syncCounter: Int = 8803

        var c1Name: String = StringDecoder.decode("")

        /**
         * Builds an Achievement from the id, always with true as its second argument.
         */
        fun createAchievement(achievementId: String): Achievement {
            return Achievement(achievementId, true)
        }

        fun classifyEntry(
            result: EntryResult,
            sent: ArrayList<AchievementEntry>,
            accepted: ArrayList<AchievementEntry>,
            rejected: ArrayList<AchievementEntry>
        ) {
            // A result is sorted only by its source and only when it carries an entry: SENT goes
            // to sent, ACCEPTED and ALREADY_SENT both go to accepted, REJECTED goes to rejected,
            // and any other source, such as NOT_SENT, is dropped.
            val source = result.session
            val sentSource = AchievementSource.SENT
            if (source == sentSource) {
                val entry = result.entry
                if (entry != null) {
                    sent.add(entry)
                }
            } else if (source == AchievementSource.ACCEPTED || source == AchievementSource.ALREADY_SENT) {
                val entry = result.entry
                if (entry != null) {
                    accepted.add(entry)
                }
            } else if (source == AchievementSource.REJECTED) {
                val entry = result.entry
                if (entry != null) {
                    rejected.add(entry)
                }
            }
        }
    }

}
