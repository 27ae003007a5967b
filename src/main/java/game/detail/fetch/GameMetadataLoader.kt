/*
 * Fetches search results for one match. fetchMetadata sends platform, region and two
 * RequestFactory requests in a MetadataRequest, executes it with matchId, and reads data, payload,
 * match, header and results in turn.
 */
package game.detail.fetch

import app.graphql.RequestFactory
import app.json2.SearchResults
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import h1.ApiException2
import queries.MetadataRequest

class GameMetadataLoader(
    private val repository: GraphQLRepository,
    private val environment: RequestFactory,
    private val matchId: String?,
    private val region: String,
    private val platform: String?,
) {
    suspend fun fetchMetadata(): SearchResults {
        val request = MetadataRequest(
            platform,
            region,
            environment.createPrimaryRequest(),
            environment.createTertiaryRequest(),
        )
        val response = repository.execute(request, matchId)
        // A null at any step of this chain raises ApiException2 instead of returning null.
        return response.data?.payload?.match?.header?.results
            ?: throw ApiException2(StringDecoder.decode(""), null)
    }

    companion object
}
