/*
 * Fetches one game's detail data. fetchFirstGame builds a request from the RequestFactory and two
 * SectionFilter values, wraps them with the game id in a SessionHolder, and executes it with the
 * locale. It returns the first game in the reply or throws ApiException2.
 */
package game.detail.fetch

import app.constants.Direction
import app.constants.RangeSpec
import app.constants.SectionFilter
import app.constants.SortKey
import app.graphql.RequestFactory
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery
import h1.ApiException2
import gql.AchievementSyncRepository
import gql.OptionalValue
import queries.SessionHolder

class GameDetailFetcher(
    private val gameId: Int,
    private val locale: String?,
    private val repository: GraphQLRepository,
    private val environment: RequestFactory,
) {
    suspend fun fetchFirstGame(): PinotGameDetailPageQuery.Game {
        val primary = environment.createTertiaryRequest()
        // The two filters differ only in sort key (TOP versus RECENT) and in the number given to
        // RangeSpec (450 versus 600). Both list descending then ascending directions and end with
        // AchievementSyncRepository.
        val topLeaders = SectionFilter(
            OptionalValue(SortKey.TOP),
            OptionalValue(listOf(Direction.DESCENDING, Direction.ASCENDING)),
            OptionalValue(RangeSpec(OptionalValue(450))),
            AchievementSyncRepository,
        )
        val recentFinishers = SectionFilter(
            OptionalValue(SortKey.RECENT),
            OptionalValue(listOf(Direction.DESCENDING, Direction.ASCENDING)),
            OptionalValue(RangeSpec(OptionalValue(600))),
            AchievementSyncRepository,
        )
        val request = SessionHolder(
            gameId,
            primary,
            topLeaders,
            recentFinishers,
        )
        val response = repository.execute(request, locale)
        // Null data, null items and an empty list all end in ApiException2 with a null cause. When
        // several games come back, only the first is returned.
        return response.data?.items?.firstOrNull()
            ?: throw ApiException2(StringDecoder.decode(""), null)
    }

    companion object
}
