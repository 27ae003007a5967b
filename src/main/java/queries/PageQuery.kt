package queries

import app.constants.QueryParams
import app.constants.SectionFilter

/** A game the game-detail page recommends beside the one it shows. */
data class RelatedGame(val id: Int, val title: String?, val imageUrl: String?)

/** The answer of the game-detail page request: the related games of the page's game. */
data class Recommendations(val games: List<RelatedGame>) : com.apollographql.apollo3.api.Query.Data

/**
 * The game-detail page request: the page of the game [variables] names (by its slug), with its
 * lists' filters, in [locale], with the device's section filters.
 */
class PageQuery(
    val variables: QueryParams,
    val locale: String?,
    val primary: SectionFilter,
    val tertiary: SectionFilter,
) : JsonQuery<Recommendations>(OPERATION_NAME, DOCUMENT) {

    override fun variables(): Map<String, Any?> =
        mapOf("params" to variables, "locale" to locale, "primary" to primary, "tertiary" to tertiary)

    override fun read(data: Map<*, *>): Recommendations =
        Recommendations(
            data.jMap("gameDetailPage")?.jMaps("relatedGames").orEmpty().map {
                RelatedGame((it["id"] as Number).toInt(), it.jString("title"), it.jString("imageUrl"))
            },
        )

    override fun write(data: Recommendations): Map<String, Any?> =
        mapOf("gameDetailPage" to mapOf("relatedGames" to data.games.map { mapOf("id" to it.id, "title" to it.title, "imageUrl" to it.imageUrl) }))

    companion object {
        const val OPERATION_NAME = "GameDetailPage"
        const val DOCUMENT = "query GameDetailPage(\$params: QueryParams!, \$locale: String, \$primary: SectionFilter, " +
            "\$tertiary: SectionFilter) { gameDetailPage(params: \$params, locale: \$locale, primary: \$primary, tertiary: \$tertiary) { relatedGames { id title imageUrl } } }"
    }
}
