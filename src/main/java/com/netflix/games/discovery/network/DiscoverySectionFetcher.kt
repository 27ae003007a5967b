package com.netflix.games.discovery.network

import S7.SdkLogger
import app.graphql.RequestFactory
import a8.SectionQuery
import com.netflix.games.discovery.network.DiscoveryNetwork.DiscoverySectionResult
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import h1.ApiException2
import h1.ApiException3
import x7.EmptyResult

/**
 * Fetches one page of a discovery section through the GraphQL repository.
 *
 * Pages are requested with a page size of 20; a missing section in the
 * response and API exceptions are reported as DiscoverySectionResult.Failure.
 */
class DiscoverySectionFetcher(
    private val repository: GraphQLRepository,
    private val clientConfig: RequestFactory,
    private val accessToken: String?,
    private val sectionId: String,
    private val pageCursor: String?
) {
    companion object {
        private val logger = SdkLogger(SdkLogger.DEFAULT)
    }

    /**
     * Fetches a paginated section from the GraphQL API.
     * 
     * @return DiscoverySectionResult.Success with the section on success,
     *         or DiscoverySectionResult.Failure on error
     */
    suspend fun fetchSection(): DiscoverySectionResult {
        // Create SectionQuery with tertiary/secondary filters
        val tertiaryFilter = clientConfig.createTertiaryRequest()
        val secondaryFilter = clientConfig.createSecondaryRequest()
        val query = SectionQuery(
            sectionId = sectionId,
            pageCursor = pageCursor,
            pageSize = 20,
            tertiaryFilters = tertiaryFilter,
            secondaryFilter = secondaryFilter
        )

        return try {
            val response = repository.execute(query, accessToken)
            val sectionContainer = response.data?.section

            when {
                sectionContainer != null -> {
                    val pageData = sectionContainer.profile
                    if (pageData != null) {
                        DiscoverySectionResult.Success(pageData)
                    } else {
                        DiscoverySectionResult.Failure(EmptyResult.NO_DATA)
                    }
                }
                else -> {
                    DiscoverySectionResult.Failure(EmptyResult.NO_DATA)
                }
            }
        } catch (e: ApiException3) {
            DiscoverySectionResult.Failure(EmptyResult.API_ERROR, e.message)
        } catch (e: ApiException2) {
            DiscoverySectionResult.Failure(EmptyResult.REQUEST_ERROR, e.message)
        }
    }
}
