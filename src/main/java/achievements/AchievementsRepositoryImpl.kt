/*
 * Serves the current profile's achievement count and filtered achievement list as data streams,
 * plus a one-shot suspending fetch. Each stream method builds an AchievementRepository from the
 * manager's context, user agent, config and client. It then launches a background task for the
 * profile and returns a stream that loads from that repository's store. A null manager or missing
 * profile id falls back to a zero count or empty entries. toAchievement maps stored entries to UI
 * models by lock state.
 */
package achievements

import app.achievements.AchievementCountLambda
import app.achievements.AchievementFetcher
import app.achievements.AchievementRefreshLambda
import app.achievements.AchievementRepository
import app.achievements.AchievementSyncLambda
import app.combine.CombinedStream
import app.achievements.db.AchievementFilter
import app.flows.DataStream
import app.flows.Streams
import app.flows.ValueStream
import app.achievements3.AchievementManager
import app.progress.CountQuery
import app.progress.EntryQuery
import app.progress.Priority
import app.progress.StoreLoader
import app.strings.ItemList
import app.tasks.TaskDispatchers
import app.tasks.TaskScopes
import app.tasks.Tasks
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus
import java.util.ArrayList
import java.util.Date

// Achievements of the current profile, read through the platform's achievement manager.
class AchievementsRepositoryImpl(val platform: AchievementManager?) : AchievementsRepo {

    // Starts a background refresh, then combines the stored counts with a freshly loaded count.
    override fun getAchievements(): DataStream {
        // With no manager, no refresh is launched and the stream just holds a zero
        // AchievementCount.
        val p = platform ?: return ValueStream(AchievementCount(0, 0), 0)
        val repo = AchievementRepository(p.context, p.userAgent, p.config, p.client)
        // A missing profile id returns the same zero-count stream before any task starts.
        val pid = repo.userAgent?.currentProfileGuid
                ?: return ValueStream(AchievementCount(0, 0), 0)
        // The refresh runs on a background scope and its result is not kept, so the stream
        // returned below does not wait for it.
        Tasks.launch(TaskScopes.create(TaskDispatchers.background), null, 0, AchievementRefreshLambda(pid, repo, null), 3)
        val store = repo.store
        // seed runs a CountQuery for this profile through a loader over the same store that is
        // observed next.
        val seed = Streams.attach(ValueStream(StoreLoader(store, null), 1), CountQuery(pid, null))

        val live = store.observeCounts(pid)
        // Each live store value is paired with the seed value, and AchievementCountLambda's invoke
        // produces the emitted count.
        return CombinedStream(
            live, seed, AchievementCountLambda::invoke
        )
    }

    override fun getAchievementsFor(achievementFilter: ItemList): DataStream {
        // With no manager, the result is a plain empty Achievement list that does not go through
        // AchievementContentsLambda.
        val p = platform ?: return ValueStream(emptyList<Achievement>(), 0)
        val repo = AchievementRepository(p.context, p.userAgent, p.config, p.client)
        val pid = repo.userAgent?.currentProfileGuid
        val entries = if (pid != null) {
            // The sync task is launched only when a profile id exists.
            Tasks.launch(TaskScopes.create(TaskDispatchers.background), null, 0, AchievementSyncLambda(pid, repo, null), 3)
            val store = repo.store
            // Entry states matching the requested filter types.
            val states = ArrayList<Priority>()
            // When both filters are set, both state groups are queried. When neither is set, the
            // query receives an empty state list.
            if (achievementFilter.types.contains(AchievementFilter.IN_PROGRESS)) {
                states.addAll(Priority.inProgressStates)
            }
            if (achievementFilter.types.contains(AchievementFilter.ACHIEVED)) {
                states.addAll(Priority.achievedStates)
            }
            Streams.attach(ValueStream(StoreLoader(store, null), 1), EntryQuery(pid, states, null))
        } else {
            // Without a profile id no sync runs, but the empty entry list is still wrapped below.
            ValueStream(emptyList<AchievementEntry>(), 0)
        }

        // AchievementContentsLambda receives this repository together with the entry stream.
        return AchievementContentsLambda(
            entries, this, 1
        )
    }

    /**
     * Reads entries directly through an AchievementFetcher that also gets the manager's store. A
     * null manager or a null fetch result gives an empty list.
     */
    suspend fun fetchAchievements(): List<Achievement> {
        val p = platform ?: return emptyList()
        val fetcher = AchievementFetcher(p.context, p.userAgent, p.store, p.config, p.client)
        return fetcher.fetchEntries()
            ?.map(::toAchievement)
            .orEmpty()
    }

    companion object {
        @JvmStatic
        fun toAchievement(entry: AchievementEntry): Achievement {
            return Achievement(
                entry.id,
                entry.title.orEmpty(),
                if (Priority.isLocked(entry.state)) entry.lockedDescription.orEmpty() else entry.unlockedDescription.orEmpty(),
                if (Priority.isLocked(entry.state)) entry.lockedImageUrl else entry.unlockedImageUrl,
                if (Priority.isLocked(entry.state)) {
                    // A locked status is flagged when the entry's state code is in
                    // Priority.flaggedCodes.
                    AchievementStatus.Locked(AchievementFilter.LOCKED, Priority.flaggedCodes.contains(entry.state.code))
                } else AchievementStatus.Unlocked(
                    entry.unlockTime?.let { Date(it) },
                    entry.state.code == 6
                )
            )
        }
    }
}
