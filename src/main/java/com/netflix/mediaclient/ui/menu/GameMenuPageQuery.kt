package com.netflix.mediaclient.ui.menu

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny
import com.netflix.games.discovery.models.GraphQLGame

/**
 * The games menu's page query: the page's header and its game sections, each with its first
 * [pageSize] games; with [sectionId] only that section, [pageSize] games after [cursor] (the
 * next games of a row the player scrolled to its end).
 */
class GameMenuPageQuery(
    val sectionId: String? = null,
    val cursor: String? = null,
    val pageSize: Int = PAGE_SIZE,
) : Query<GameMenuPageQuery.Data> {

    data class Data(val page: GameMenuPage?) : Query.Data

    override fun id(): String = OPERATION_NAME

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("sectionId").writeAny(sectionId)
        writer.name("after").writeAny(cursor)
        writer.name("first").value(pageSize)
    }

    override fun adapter(): Adapter<Data> = DataAdapter

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    /** Reads `{ gamesMenu: { title, subtitle, logoUrl, sections: [{ id, title, hasMore, cursor, games: [...] }] } }`. */
    object DataAdapter : Adapter<Data> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
            var page: GameMenuPage? = null
            reader.beginObject()
            while (reader.hasNext()) {
                if (reader.nextName() == "gamesMenu") {
                    page = (NullableAnyAdapter.fromJson(reader, customScalarAdapters) as Map<*, *>?)?.let(::pageOf)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            return Data(page)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
            throw UnsupportedOperationException("the games menu page is only read")
        }

        private fun pageOf(map: Map<*, *>) = GameMenuPage(
            title = map["title"] as String?,
            subtitle = map["subtitle"] as String?,
            logoUrl = map["logoUrl"] as String?,
            sections = (map["sections"] as List<*>?).orEmpty().filterIsInstance<Map<*, *>>().map(::sectionOf),
        )

        private fun sectionOf(map: Map<*, *>) = GameMenuSection(
            id = map["id"]?.toString() ?: "",
            title = map["title"] as String?,
            games = (map["games"] as List<*>?).orEmpty().filterIsInstance<Map<*, *>>().map(GraphQLGame::fromMap),
            hasMore = map["hasMore"] == true,
            cursor = map["cursor"] as String?,
        )
    }

    companion object {
        const val OPERATION_NAME = "GameMenuPage"
        const val PAGE_SIZE = 10
        const val OPERATION_DOCUMENT =
            "query GameMenuPage(\$sectionId: ID, \$after: String, \$first: Int!) { gamesMenu(sectionId: \$sectionId) " +
                "{ title subtitle logoUrl sections { id title hasMore cursor games(after: \$after, first: \$first) " +
                "{ id title image caption subGame { name } link } } } }"
    }
}

/** The games menu's page: its header ([title], [subtitle], brand [logoUrl]) and its [sections]. */
data class GameMenuPage(
    val title: String?,
    val subtitle: String?,
    val logoUrl: String?,
    val sections: List<GameMenuSection>,
)

/** One row of the games menu: its [games] so far, whether the row [hasMore] after [cursor]. */
data class GameMenuSection(
    val id: String,
    val title: String?,
    val games: List<GraphQLGame>,
    val hasMore: Boolean,
    val cursor: String?,
)
