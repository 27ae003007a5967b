/*
 * Runs a LeaderboardEntriesQuery for the given id with the requested count as first, reads the
 * response id plus the name and attachments under data.page.value, and passes them through the
 * shared mapper from ErrorMapperHolder; the mapper's status and entries become the returned
 * Leaderboards.LeaderboardEntriesResult.
 */
package app.leaderboard.entries

import app.graphql.LeaderboardEntriesQuery
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.mediaclient.service.user.UserAgent

@Suppress("UNUSED")
class LeaderboardEntriesFetcher2(
    private val leaderboardId: String,
    private val count: Int,
    private val userAgent: UserAgent,
) {
    suspend fun fetchEntries(): Leaderboards.LeaderboardEntriesResult {
        val querySource = LeaderboardEntriesQuery(
            id = leaderboardId,
            first = count,
        )

        val response = userAgent.graphQLRepository.a(querySource).dataAssertNoErrors
        val responseId = response.data?.id
        // Each safe call yields null as soon as any link is missing, so an absent page hands nulls
        // to AgentReadyListener2 rather than throwing here.
        val responseErrorName = response.data?.page?.value?.name
        val responseErrorAttachments = response.data?.page?.value?.attachments

        val mapper = ErrorMapperHolder.mapper
        val agentListener = AgentReadyListener2(responseErrorName, responseErrorAttachments)
        val result = mapper.resolveSafely(responseId, agentListener)
        return Leaderboards.LeaderboardEntriesResult(
            status = result.status,
            data = result.entries
        )
    }
}
