/*
 * Serves the discovery repository calls by reading the current profile guid from the app
 * controller's user agent, casting its GraphQL dependencies, and passing the repository and data
 * source into a new fetcher or loader for each call. No state is kept between calls apart from the
 * companion's values. Failures are handled in two ways: getPage and getSection turn a missing
 * profile or a null fetch into a Failure carrying EmptyResult, while the other lookups throw an
 * IllegalStateException whose message is nullResultMessage.
 */
package discovery

import app.drm.AppController
import app.json2.SearchResults
import com.netflix.games.discovery.network.DiscoveryNetwork.DiscoveryPageResult
import com.netflix.games.discovery.network.DiscoveryNetwork.DiscoverySectionResult
import com.netflix.games.discovery.network.DiscoverySectionFetcher
import com.netflix.games.discovery.network.PageFetcher
import com.netflix.games.discovery.uiInfra.api.DiscoveryPageResponse
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.games.discovery.uiInfra.api.PageResult
import com.netflix.depp.impl.pinot.model.SectionItems
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery.Game
import game.detail.fetch.GameDetailFetcher
import game.detail.fetch.GameDetailPageLoader
import game.detail.fetch.GameMetadataLoader
import network.GraphQlDependencies
import recommendations.Recommendations
import results.EmptyResult

class EntryType(
    val appController: AppController,
) : DiscoveryRepo {
    /**
     * Throws rather than returning a failure, both when no profile is selected and when
     * fetchFirstGame yields null.
     */
    override suspend fun getGame(gameId: Int): Game {
        val profileGuid = getProfileGuid() ?: error(nullResultMessage)
        // The cast is unchecked, so a missing or differently typed dependency object fails here
        // with an exception before any fetch starts; every other method repeats this cast.
        val dependencies = appController.graphQlDependencies as GraphQlDependencies
        return GameDetailFetcher(
            gameId,
            profileGuid,
            dependencies.repository,
            dependencies.dataSource,
        ).fetchFirstGame() ?: error(nullResultMessage)
    }

    override suspend fun getPage(): DiscoveryPageResult {
        // Returns early without touching the dependencies, so a missing profile never reaches the
        // cast below.
        val profileGuid = getProfileGuid() ?: return DiscoveryPageResult.Failure(EmptyResult)
        val dependencies = appController.graphQlDependencies as GraphQlDependencies
        return PageFetcher(
            profileGuid,
            dependencies.repository,
            dependencies.dataSource,
        ).fetch()
            ?: DiscoveryPageResult.Failure(EmptyResult)
    }

    override suspend fun getSection(
        sectionId: String,
        pageCursor: String,
    ): DiscoverySectionResult {
        val profileGuid = getProfileGuid() ?: return DiscoverySectionResult.Failure(EmptyResult)
        val dependencies = appController.graphQlDependencies as GraphQlDependencies
        return DiscoverySectionFetcher(
            dependencies.repository,
            dependencies.dataSource,
            profileGuid,
            sectionId,
            pageCursor,
        ).fetchSection()
            ?: DiscoverySectionResult.Failure(EmptyResult)
    }

    override suspend fun getSearchResult(
        titleSlug: String,
        locale: String,
    ): SearchResults {
        val profileGuid = getProfileGuid() ?: error(nullResultMessage)
        val dependencies = appController.graphQlDependencies as GraphQlDependencies
        return GameMetadataLoader(
            dependencies.repository,
            dependencies.dataSource,
            profileGuid,
            titleSlug,
            locale,
        ).fetchMetadata() ?: error(nullResultMessage)
    }

    override suspend fun getRecommendations(
        gameSlug: String,
        locale: String,
    ): Recommendations {
        val profileGuid = getProfileGuid() ?: error(nullResultMessage)
        val dependencies = appController.graphQlDependencies as GraphQlDependencies
        return GameDetailPageLoader(
            dependencies.repository,
            dependencies.dataSource,
            gameSlug,
            locale,
            profileGuid,
        ).fetchPage() ?: error(nullResultMessage)
    }

    /**
     * Uses the same path as fetchMoreSections, so any change to the error handling there applies
     * here too.
     */
    override suspend fun fetchPage(path: String): DiscoveryPageResponse = fetchMoreSections(path, null)

    override suspend fun fetchMoreSections(path: String, endCursor: String?): DiscoveryPageResponse {
        val dependencies = appController.graphQlDependencies as GraphQlDependencies
        // The profile check sits inside the argument list, so a missing profile throws before
        // PageFetcher is built.
        val result = PageFetcher(getProfileGuid() ?: error(nullResultMessage), dependencies.repository, dependencies.dataSource, path, endCursor).fetch()
        // Any result that is not Success throws, with the result's status as the exception
        // message, so callers never receive a Failure from this method.
        return DiscoveryPageResponse(PageResult((result as? DiscoveryPageResult.Success ?: error(result.status)).page))
    }

    override suspend fun fetchSectionItems(sectionId: String, endCursor: String?): SectionItems? {
        val dependencies = appController.graphQlDependencies as GraphQlDependencies
        // A null from fetchSectionItems is passed through unchanged; only a missing profile
        // throws.
        return PageFetcher(getProfileGuid() ?: error(nullResultMessage), dependencies.repository, dependencies.dataSource).fetchSectionItems(sectionId, endCursor)
    }

    /**
     * Yields null when the user agent or its current profile guid is null, and every repository
     * method checks this first.
     */
    private fun getProfileGuid(): String? = (appController.userAgent as UserAgent?)?.currentProfileGuid

    companion object {
        var branchState: Int = 9943
        /**
         * These strings come from PageContinuation.decrypt when the companion is first
         * initialized, so the first use of any of them builds the shared key stream.
         */
        var dataSourcePropertyName: String = PageContinuation.decrypt("")
        var repositoryPropertyName: String = PageContinuation.decrypt("")
        var invalidStateMessage: String = PageContinuation.decrypt("")
        var nullResultMessage: String = PageContinuation.decrypt("")
        var parameterName: String = PageContinuation.decrypt("")
    }
}
