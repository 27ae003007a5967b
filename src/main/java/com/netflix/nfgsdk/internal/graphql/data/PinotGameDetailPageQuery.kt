package com.netflix.nfgsdk.internal.graphql.data

import app.constants.SectionFilter
import queries.JsonQuery
import queries.jMaps
import queries.jString
import queries.jStrings

/**
 * The game-detail query: the game [gameId] as the game-detail page shows it, with the device's
 * section filters for its own section ([primary]) and the leaders' and recent finishers' sections.
 */
class PinotGameDetailPageQuery(
    val gameId: Int,
    val primary: SectionFilter,
    val topLeaders: SectionFilter,
    val recentFinishers: SectionFilter,
) : JsonQuery<PinotGameDetailPageQuery.Data>(OPERATION_NAME, DOCUMENT) {

    /**
     * A game: its title, billboard art ([imageUrl], [artUrl]) and metadata line, synopsis, play
     * modes, media, tags and more details (titled lists), the link that plays it and its slug.
     */
    data class Game(
        val id: Int,
        val title: String?,
        val imageUrl: String? = null,
        val artUrl: String? = null,
        val metadata: String? = null,
        val synopsis: String? = null,
        val modes: List<String> = emptyList(),
        val media: List<String> = emptyList(),
        val tags: List<String> = emptyList(),
        val details: Map<String, List<String>> = emptyMap(),
        val link: String? = null,
        val slug: String? = null,
    )

    data class Data(val items: List<Game>?) : com.apollographql.apollo3.api.Query.Data

    override fun variables(): Map<String, Any?> =
        mapOf("gameId" to gameId, "primary" to primary, "topLeaders" to topLeaders, "recentFinishers" to recentFinishers)

    override fun read(data: Map<*, *>): Data = Data((data["games"] as List<*>?)?.filterIsInstance<Map<*, *>>()?.map(::gameOf))

    override fun write(data: Data): Map<String, Any?> = mapOf("games" to data.items?.map(::gameMap))

    companion object {
        const val OPERATION_NAME = "PinotGameDetailPage"
        const val DOCUMENT = "query PinotGameDetailPage(\$gameId: Int!, \$primary: SectionFilter, \$topLeaders: SectionFilter, " +
            "\$recentFinishers: SectionFilter) { games(ids: [\$gameId], primary: \$primary, topLeaders: \$topLeaders, " +
            "recentFinishers: \$recentFinishers) { id title imageUrl artUrl metadata synopsis modes media " +
            "tags details { name values } link slug } }"

        fun gameOf(map: Map<*, *>): Game =
            Game(
                (map["id"] as Number).toInt(),
                map.jString("title"),
                map.jString("imageUrl"),
                map.jString("artUrl"),
                map.jString("metadata"),
                map.jString("synopsis"),
                map.jStrings("modes"),
                map.jStrings("media"),
                map.jStrings("tags"),
                map.jMaps("details").associate { (it.jString("name") ?: "") to it.jStrings("values") },
                map.jString("link"),
                map.jString("slug"),
            )

        fun gameMap(game: Game): Map<String, Any?> = kotlin.collections.mapOf(
            "id" to game.id, "title" to game.title, "imageUrl" to game.imageUrl, "artUrl" to game.artUrl,
            "metadata" to game.metadata, "synopsis" to game.synopsis, "modes" to game.modes, "media" to game.media,
            "tags" to game.tags, "details" to game.details.map { (name, values) -> kotlin.collections.mapOf("name" to name, "values" to values) },
            "link" to game.link, "slug" to game.slug,
        )
    }
}
