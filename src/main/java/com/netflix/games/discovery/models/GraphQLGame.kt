package com.netflix.games.discovery.models

/**
 * A game as the GraphQL catalogue answers it for a tile: its [id], [title], box-art [image] url,
 * the [caption] under the title, the [subGame] it is a part of (shown as "title: sub-game") and the
 * [link] that opens it.
 */
data class GraphQLGame(
    val id: String,
    val title: String,
    val image: String?,
    val caption: String? = null,
    val subGame: SubGame? = null,
    val link: String? = null,
) {
    /** The sub-game a tile names beside the game's title. */
    data class SubGame(val name: String)

    companion object {
        /** A game from its GraphQL answer (`{ id, title, image, caption, subGame { name }, link }`). */
        @JvmStatic
        fun fromMap(map: Map<*, *>): GraphQLGame = GraphQLGame(
            id = map["id"]?.toString() ?: "",
            title = map["title"] as String? ?: "",
            image = map["image"] as String?,
            caption = map["caption"] as String?,
            subGame = ((map["subGame"] as Map<*, *>?)?.get("name") as String?)?.let(::SubGame),
            link = map["link"] as String?,
        )
    }
}
