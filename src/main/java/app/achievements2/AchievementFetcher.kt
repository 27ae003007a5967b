/*
 * Fetches one profile's achievements with a single GraphQL repository query and turns each
 * returned edge into an AchievementEntry. fetchAchievements checks the profile id, runs the query
 * and hands the edges to buildResults. An ApiException is reported through the event sink and
 * returned as a ListResult with no entries. buildResults returns a ListResult with EMPTY for a
 * null or empty edge list, otherwise a ListSuccessResult holding one entry per edge in query
 * order. Dates and completion time go through AchievementClock, and 0L stands in when a value is
 * absent.
 */
package app.achievements2

import achievement.AchievementEventSink
import achievement.AchievementLogger
import app.achievements3.AchievementClock
import app.achievements.common.AchievementSource
import app.achievements.db.AchievementCategory
import app.achievements.db.AchievementStatus
import app.api.error.ApiException
import app.api.error.ApiRequestException
import app.constants.LockedType
import app.constants.UnlockedType
import app.graphql.query.AchievementEdge
import app.graphql.query.AchievementsQuery
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

/**
 * Retrieves achievements using [GraphQLRepository] and maps them to [AchievementEntry] objects.
 */
class AchievementFetcher
    /**
     * @param listId id of the profile to retrieve achievements for.
     * @param repository client used to query the achievements.
     */
    (
    private val listId: String?,
    private val repository: GraphQLRepository,
    private val errorReporter: AchievementEventSink,
) {

    /**
     * Fetches the achievements for [listId].
     * @return [ListSuccessResult] containing the fetched achievement entries for the provided
     * [listId]. [SessionAchievements.achievements] is null on error type.
     */
    suspend fun fetchAchievements(): SessionAchievements {
        // A null listId returns MISSING_PROFILE with null entries before any query is sent.
        val userId = listId ?: return ListResult(AchievementSource.MISSING_PROFILE, null)
        val query = AchievementsQuery(0)

        return try {
            // Only ApiException is caught here; any other exception thrown by query propagates out
            // of this suspend function.
            val response = repository.query(query, userId)
            // A null data object or null edge list is passed through unchanged and ends as an
            // EMPTY ListResult in buildResults.
            buildResults(listId, response.data?.edges)
        } catch (e: ApiException) {
            // ApiRequestException maps to REQUEST_ERROR and every other ApiException maps to
            // ERROR; the chosen source is both reported and returned.
            val result = when (e) {
                is ApiRequestException -> AchievementSource.REQUEST_ERROR
                else -> AchievementSource.ERROR
            }
            (errorReporter as AchievementLogger).reportError(
                result,
                AchievementActionType.listAchievements,
                null,
                e,
            )

            // Entries are null on the error path, so callers tell failure apart by the session
            // source.
            ListResult(result, null)
        }
    }

    /**
     * Build the fetched unlocks into a [SessionAchievements] instance according to the result of
     * the API request.
     */
    fun buildResults(
        listId: String?,
        unlocked: List<AchievementEdge>?,
    ): SessionAchievements {
        // Null and empty lists both take the else branch, so only a non-empty list is logged and
        // mapped.
        if (unlocked?.isNotEmpty() == true) {
            // The debug message joins decrypted text pieces with the edge count and the first
            // node.
            val infoMessage = "${StringDecryptor.decrypt("")}${unlocked.size}${
                StringDecryptor.decrypt("")
            }${unlocked[0].node}"
            Log.d(StringDecryptor.decrypt(""), infoMessage)
        } else {
            return ListResult(AchievementSource.EMPTY, null)
        }

        // The list is pre-sized to the edge count and filled in edge order, one entry per edge.
        return ArrayList<AchievementEntry>(unlocked.size).let { achievementEntries ->
            unlocked.forEach { unlockedResponse ->
                val record = unlockedResponse.node
                val isUnlocked: Boolean
                val isLocked: Boolean
                val hasRemovalDate: Boolean
                val dateUnlock: Any?
                val dateRemoved: Any?

                val recordId = record.id
                // The lock state's typename alone decides which branch sets the flags and dates
                // below.
                val lock = record.lockState.state

                when {
                    // For an unlocked record both dates come from the unlocked payload, and a
                    // non-null removal date sets hasRemovalDate.
                    lock.typename == UnlockedType.type.name -> {
                        isUnlocked = true
                        isLocked = false
                        dateUnlock = lock.unlocked?.dateUnlocked
                        dateRemoved = lock.unlocked?.dateRemoved
                        hasRemovalDate = dateRemoved != null
                    }
                    // For a locked record isLocked follows the enabled flag, and a null flag or
                    // payload counts as false.
                    lock.typename == LockedType.type.name -> {
                        isUnlocked = false
                        isLocked = lock.locked?.enabled ?: false
                        hasRemovalDate = false
                        dateUnlock = null
                        dateRemoved = null
                    }
                    else -> {
                        // Any other typename leaves every flag false and both dates null, which
                        // the status logic below turns into LOCKED.
                        isUnlocked = false
                        isLocked = false
                        hasRemovalDate = false
                        dateUnlock = null
                        dateRemoved = null
                    }
                }

                // Each date is turned into text and parsed; a null date, or a null parse result,
                // becomes 0L.
                val unlockDate = dateUnlock?.let {
                    AchievementClock.parseTimestamp(
                        it.toString(),
                        AchievementActionType.listAchievements,
                        recordId,
                        errorReporter,
                    )
                } ?: 0L

                val removalDate = dateRemoved?.let {
                    AchievementClock.parseTimestamp(
                        it.toString(),
                        AchievementActionType.listAchievements,
                        recordId,
                        errorReporter,
                    )
                } ?: 0L

                // When definition is null, every field read from it below falls back to null, or
                // to 0 for descriptionLink.
                val definition = record.definition?.details
                val descriptionLink = definition?.descriptionLink ?: 0

                // timeToComplete goes through the same timestamp parser as the dates, so it is
                // stored in the same form, with 0L when missing.
                val completeTime = definition?.timeToComplete?.let {
                    AchievementClock.parseTimestamp(
                        it.toString(),
                        AchievementActionType.listAchievements,
                        recordId,
                        errorReporter,
                    )
                } ?: 0L
                val iconPath = null

                val unlockedDescription = definition?.displayedDescription
                val category = AchievementCategory.DEFAULT
                val lockedDesc = definition?.lockedDescription
                val lockedIcon = definition?.lockedIcon
                val displayIcon = definition?.displayedIcon?.toString()
                val completeIcon = definition?.completedIcon?.toString()

                // Precedence is isLocked, then removal date, then unlocked state. A locked record
                // with enabled true gives ENABLED, and with enabled false or null gives LOCKED. An
                // unlocked record with a removal date gives REMOVED, and one without a removal
                // date gives UNLOCKED.
                val status = if (isLocked) {
                    AchievementStatus.ENABLED
                } else {
                    if (hasRemovalDate) {
                        AchievementStatus.REMOVED
                    } else {
                        if (!isUnlocked) {
                            AchievementStatus.LOCKED
                        } else {
                            AchievementStatus.UNLOCKED
                        }
                    }
                }

                // Progress is 0 for every entry built here.
                val currentProgress = 0
                val maxProgress = 0

                // The arguments are positional, so their order must match the AchievementEntry
                // constructor. listId.orEmpty() turns a null id into an empty string, which can
                // only happen when buildResults is called directly.
                AchievementEntry(
                    listId.orEmpty(),
                    recordId,
                    unlockedDescription,
                    lockedDesc,
                    lockedIcon,
                    displayIcon,
                    completeIcon,
                    unlockDate,
                    removalDate,
                    completeTime,
                    category,
                    iconPath,
                    0L,
                    status,
                    currentProgress,
                    maxProgress,
                    descriptionLink,
                )
                    .apply { achievementEntries.add(this) }
            }

            // The list holds exactly as many entries as there were edges, so it is never empty on
            // this path.
            ListSuccessResult(achievementEntries)
        }
    }
}
