package upload

import com.google.firebase.messaging.v_2
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.StatRecord
import com.netflix.games.progression.stats.SubmitStatRecordResult
import com.netflix.games.progression.stats.db.Stat
import coroutines.SuspendBlock
import kotlinx.coroutines.CoroutineScope
import stats.StatsFetchAllCoroutine

/**
 * Sends one batch of stats ([request]: the stats' upload batch) and answers one result per stat of the batch,
 * in its order: the stat's record for each one the backend took, error -1 for each other one. A failure of the
 * whole request is thrown (StatsException with its code).
 */
class UploadStatsTask(private val request: v_2, private val continuation: Any?) : SuspendBlock {
    override suspend fun run(scope: CoroutineScope): Any? {
        @Suppress("UNCHECKED_CAST")
        val accepted = StatsFetchAllCoroutine(request).fetchAll() as List<Stat>
        return (request.d as List<*>).map { item ->
            val stat = item as Stat
            if (accepted.any { it.id == stat.id }) {
                NetflixResult.withData(SubmitStatRecordResult(StatRecord(stat.name, stat.value)))
            } else {
                NetflixResult.withError<SubmitStatRecordResult>(-1)
            }
        }
    }
}
