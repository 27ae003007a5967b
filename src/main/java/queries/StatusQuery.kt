package queries

import app.graphql.LeaderboardInfoQuery
import app.queries.LeaderboardData
import app.queries.LeaderboardOperation

/**
 * The status request's query (client.GraphQlClient): the state of the leaderboard [leaderboardId]
 * for the current period ([current]) or the previous one, as the backend's LeaderboardInfo answers it.
 */
class StatusQuery(val leaderboardId: String, val current: Boolean = true) : LeaderboardOperation<StatusData>(
    LeaderboardInfoQuery.OPERATION,
    mapOf("leaderboardId" to leaderboardId, "period" to period(current)),
    LeaderboardInfoQuery.INFO_FIELDS,
) {
    override fun read(board: Map<*, *>?): StatusData = StatusData(board)
}

/** The answer to [StatusQuery]: [payload] is the leaderboard's state, null when the backend knows no such leaderboard. */
class StatusData(json: Map<*, *>?) : LeaderboardData(json) {
    val payload: Payload? = json?.takeIf { it.containsKey("id") }?.let {
        Payload(
            it["id"]?.toString(),
            (it["maxEntries"] as? Number)?.toInt(),
            (it["minScore"] as? Number)?.toLong(),
            (it["maxScore"] as? Number)?.toLong(),
        )
    }

    data class Payload(val id: String?, val entryCount: Int?, val minScore: Long?, val maxScore: Long?)
}
