package com.netflix.games.discovery.uiInfra.api

import com.netflix.depp.impl.pinot.model.DiscoveryPage
import com.netflix.depp.impl.pinot.model.SectionItems
import com.netflix.games.discovery.network.DiscoveryNetwork.DiscoveryPageResult
import com.netflix.games.discovery.network.DiscoveryNetwork.DiscoverySectionResult
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery.Game

/** A page header: the games logo the page is shown under. */
data class PageHeader(val logo: Logo?)

data class Logo(val url: String?)

data class PageResult(val page: DiscoveryPage?)

/** The answer to a discovery page request: the page (or the next page of its sections) and its headers. */
data class DiscoveryPageResponse(
    val pageResult: PageResult?,
    val headers: List<PageHeader>? = null,
)

/**
 * Where the discovery screens get their pages from: the landing page of a menu ([fetchPage], by
 * the menu's path), the sections after a cursor ([fetchMoreSections]) and the games of a section
 * after a cursor ([fetchSectionItems]). Each throws when the request fails. The game-detail page
 * reads a game ([getGame]), its catalogue card ([getSearchResult]) and related games
 * ([getRecommendations]), which throw too; [getPage] and [getSection] answer a failure as a result.
 */
interface DiscoveryRepo {
    suspend fun fetchPage(path: String): DiscoveryPageResponse

    suspend fun fetchMoreSections(path: String, endCursor: String?): DiscoveryPageResponse

    suspend fun fetchSectionItems(sectionId: String, endCursor: String?): SectionItems?

    suspend fun getGame(gameId: Int): Game

    suspend fun getPage(): DiscoveryPageResult

    suspend fun getSection(sectionId: String, pageCursor: String): DiscoverySectionResult

    suspend fun getSearchResult(titleSlug: String, locale: String): app.json2.SearchResults

    suspend fun getRecommendations(gameSlug: String, locale: String): recommendations.Recommendations
}
