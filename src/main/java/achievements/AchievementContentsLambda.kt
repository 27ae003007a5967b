package achievements

import app.flows.DataStream
import com.netflix.games.progression.achievements.db.AchievementEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * The achievements the screens show, made from the stored entries [entries] emits ([kind] is the shrinker's tag
 * of the mapping lambda; [repository] the one whose mapping is used).
 */
class AchievementContentsLambda(
    private val entries: Flow<Any?>,
    private val repository: AchievementsRepositoryImpl,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : DataStream {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        entries.map { list -> (list as List<*>).map { AchievementsRepositoryImpl.toAchievement(it as AchievementEntry) } }.collect(collector)
}
