package queries

import app.constants.SectionFilter
import app.constants.SectionKind
import app.json2.SearchResults
import app.json2.SectionCatalog
import app.json2.SectionConfig
import app.json2.SectionId
import app.json2.SectionItem
import app.json2.SectionPage

/**
 * The game-metadata query: the search result of the title [titleSlug] in [locale] (its catalogue
 * card), with the device's section filters.
 */
class MetadataRequest(
    val locale: String?,
    val titleSlug: String,
    val primary: SectionFilter,
    val tertiary: SectionFilter,
) : JsonQuery<MetadataRequest.Data>(OPERATION_NAME, DOCUMENT) {
    data class Header(val results: SearchResults?)
    data class Match(val header: Header?)
    data class Payload(val match: Match?)
    data class Data(val payload: Payload?) : com.apollographql.apollo3.api.Query.Data

    override fun variables(): Map<String, Any?> =
        mapOf("locale" to locale, "titleSlug" to titleSlug, "primary" to primary, "tertiary" to tertiary)

    override fun read(data: Map<*, *>): Data =
        Data(data.jMap("titleSearch")?.let { Payload(Match(Header(resultsOf(it)))) })

    override fun write(data: Data): Map<String, Any?> {
        val results = data.payload?.match?.header?.results ?: return mapOf("titleSearch" to null)
        val page = results.catalog?.page
        return mapOf(
            "titleSearch" to mapOf(
                "title" to results.title,
                "id" to results.catalog?.id,
                "pageTitle" to page?.title,
                "pageSubtitle" to page?.subtitle,
                "layouts" to page?.items?.map { mapOf("kind" to it?.kind?.name, "showBackground" to it?.showBackground) },
            ),
        )
    }

    companion object {
        const val OPERATION_NAME = "GameMetadata"
        const val DOCUMENT = "query GameMetadata(\$locale: String, \$titleSlug: String!, \$primary: SectionFilter, " +
            "\$tertiary: SectionFilter) { titleSearch(slug: \$titleSlug, locale: \$locale, primary: \$primary, tertiary: \$tertiary) { title id pageTitle pageSubtitle " +
            "layouts { kind showBackground } } }"

        private fun resultsOf(map: Map<*, *>): SearchResults {
            val id = map.jString("id") ?: ""
            val layouts = map.jMaps("layouts").map {
                SectionItem(it.jString("kind")?.let { kind -> SectionKind.values().firstOrNull { k -> k.name == kind } }, it["showBackground"] == true)
            }
            val page = SectionPage(id, map.jString("pageTitle"), map.jString("pageSubtitle"), layouts, SectionConfig(SectionId(id)))
            return SearchResults(map.jString("title"), SectionCatalog(id, map.jString("title"), page, null))
        }
    }
}
