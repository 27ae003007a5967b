package com.netflix.games.discovery.network

import app.graphql.RequestFactory
import com.netflix.depp.impl.pinot.model.SectionItems
import com.netflix.games.discovery.network.DiscoveryNetwork.DiscoveryPageResult
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import h1.ApiException2
import h1.ApiException3
import queries.DiscoveryPageQuery
import queries.DiscoverySectionItemsQuery
import x7.EmptyResult

/**
 * Fetches the discovery landing page for the profile [profileGuid] through the GraphQL
 * repository: the sections of menu page [path] after [after] (null: the first ones), with the
 * device's section filters. A page missing from the answer is NO_DATA; GraphQL and request errors
 * are API_ERROR and REQUEST_ERROR.
 */
class PageFetcher(
    private val profileGuid: String,
    private val repository: GraphQLRepository,
    private val dataSource: RequestFactory,
    private val path: String? = null,
    private val after: String? = null,
) {
    suspend fun fetch(): DiscoveryPageResult = try {
        val query = DiscoveryPageQuery(path, after, dataSource.createPrimaryRequest(), dataSource.createTertiaryRequest())
        val page = repository.execute(query, profileGuid).data?.page
        if (page != null) DiscoveryPageResult.Success(page) else DiscoveryPageResult.Failure(EmptyResult.NO_DATA)
    } catch (e: ApiException3) {
        DiscoveryPageResult.Failure(EmptyResult.API_ERROR, e.message)
    } catch (e: ApiException2) {
        DiscoveryPageResult.Failure(EmptyResult.REQUEST_ERROR, e.message)
    }

    /** The next games of section [sectionId] after [cursor] (null when the answer has none); request errors are thrown. */
    suspend fun fetchSectionItems(sectionId: String, cursor: String?): SectionItems? =
        repository.execute(DiscoverySectionItemsQuery(sectionId, cursor, dataSource.createTertiaryRequest()), profileGuid).data?.items
}
