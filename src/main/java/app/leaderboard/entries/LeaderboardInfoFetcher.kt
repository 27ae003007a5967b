/*
 * Fetches one leaderboard's description with LeaderboardInfoQuery and maps the response onto a
 * Leaderboards.LeaderboardInfoResult. The item's typeName picks the outcome: the leaderboard type
 * with a count gives OK with a LeaderboardInfo2, the not-found type gives
 * ERROR_UNKNOWN_LEADERBOARD, and any other value, null included, gives ERROR_UNKNOWN. An
 * ApiException2 becomes ERROR_INTERNAL, and every non-OK result carries null data.
 */
package app.leaderboard.entries

import h1.ApiException2
import app.graphql.LeaderboardInfoQuery
import app.graphql.type.LeaderboardNotFoundType
import app.graphql.type.LeaderboardType
import app.leaderboard.entries.EntriesFetcherContinuation.decodeString
import app.leaderboard.model.LeaderboardInfo2
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent

@Suppress("UNUSED")
class LeaderboardInfoFetcher(
    private val userAgent: UserAgent,
    private val leaderboardId: String,
) {
    suspend fun fetchInfo(): Leaderboards.LeaderboardInfoResult {
        val querySource = LeaderboardInfoQuery(
            id = leaderboardId,
        )

        // Only ApiException2 is caught; any other exception from the request or the mapping
        // escapes to the caller of this suspend function.
        return try {
            val response = userAgent.graphQLRepository.a(querySource).dataAssertNoErrors
            val responseItemType = response.item?.typeName
            val responseInfo = response.item?.info
            val responseMaxEntries = response.item?.info?.count
            // Each range end becomes text, or null when details, range or that end is absent, and
            // LeaderboardInfo2 receives them in that form.
            val responseMinThreshold = response.item?.info?.details?.range?.first?.toString()
            val responseMaxThreshold = response.item?.info?.details?.range?.second?.toString()

            when (responseItemType) {
                LeaderboardType.type.value -> {
                    // A matching type without a count still counts as failure, returning
                    // ERROR_UNKNOWN with no data.
                    if (responseMaxEntries == null) {
                        Leaderboards.LeaderboardInfoResult(
                            status = LeaderboardStatus.ERROR_UNKNOWN,
                            data = null,
                        )
                    } else {
                        val result = LeaderboardInfo2(
                            responseInfo?.id,
                            responseMaxEntries,
                            responseMinThreshold,
                            responseMaxThreshold,
                        )
                        Leaderboards.LeaderboardInfoResult(
                            status = LeaderboardStatus.OK,
                            data = result,
                        )
                    }
                }

                LeaderboardNotFoundType.type.value -> {
                    Leaderboards.LeaderboardInfoResult(
                        status = LeaderboardStatus.ERROR_UNKNOWN_LEADERBOARD,
                        data = null,
                    )
                }

                else -> {
                    // The unexpected typeName, which may be null, is appended to the prefix and
                    // logged before ERROR_UNKNOWN is returned.
                    Log.c(logTag, infoPrefix + responseItemType)
                    Leaderboards.LeaderboardInfoResult(
                        status = LeaderboardStatus.ERROR_UNKNOWN,
                        data = null,
                    )
                }
            }
        } catch (e: ApiException2) {
            Log.c(logTag, errorPrefix + e.localizedMessage)
            Leaderboards.LeaderboardInfoResult(
                status = LeaderboardStatus.ERROR_INTERNAL,
                data = null,
            )
        }
    }

    /**
     * Computed once through decodeString when the companion initializes, then shared by both log
     * calls.
     */
    private companion object {
        val errorPrefix = ("".decodeString())
        val infoPrefix = ("".decodeString())
        val logTag = ("".decodeString())
    }
}
