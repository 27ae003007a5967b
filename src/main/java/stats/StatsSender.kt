package stats

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.StatRecord
import com.netflix.games.progression.stats.SubmitStatRecordResult
import com.netflix.games.progression.stats.db.Stat
import statsapi.StatsRequest

/** The data of an answer that has some; an answer without data (only errors) fails like Apollo's own. */
fun <D : Operation.Data> ApolloResponse<D>.requireData(): D =
    data ?: throw ApolloException("no data: " + errors?.joinToString { it.message })

/** Sends stored stats to the backend through the user's GraphQL repository. */
class StatsSender(private val source: StatsRepository) {
    /**
     * Submits [stat]: the accepted stat, or -7 when the backend can't be reached, -1 when it refused the stat or
     * answered with errors.
     */
    suspend fun send(stat: Stat): NetflixResult<SubmitStatRecordResult> = try {
        val response = source.userAgent.graphQLRepository.execute(StatsRequest(listOf(stat)))
        if (!response.hasErrors() && stat.id in response.requireData().stats) {
            NetflixResult.withData(SubmitStatRecordResult(StatRecord(stat.name, stat.value)))
        } else {
            NetflixResult.withError(-1, response.errors?.joinToString { it.message })
        }
    } catch (e: ApolloNetworkException) {
        NetflixResult.withError(-7, e.message)
    } catch (e: ApolloException) {
        NetflixResult.withError(-1, e.message)
    }
}
