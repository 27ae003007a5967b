package app.queries

import app.json2.Attachments
import app.json2.Entry
import app.json2.EntryData
import app.json2.LeaderboardDetails
import app.json2.Meta
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Base of the leaderboard queries (the player's entry, pages of entries, the leaderboard's info,
 * for the current or the previous period): the operation [operation] is sent with [variables]
 * (leaderboardId, period and the page's arguments); the answer's "leaderboard" object is kept as it
 * came ([LeaderboardData.json]) and read into the caller's model by [read].
 */
abstract class LeaderboardOperation<D : LeaderboardData>(
    private val operation: String,
    private val variables: Map<String, Any?>,
    private val selection: String,
) : Query<D> {
    abstract fun read(board: Map<*, *>?): D

    override fun name(): String = operation

    override fun id(): String = operation

    override fun document(): String {
        val declared = variables.entries.joinToString(", ") { (name, value) ->
            "\$$name: " + when (value) {
                is Int, is Long -> "Int!"
                else -> "String!"
            }
        }
        val arguments = variables.keys.joinToString(", ") { "$it: \$$it" }
        return "query $operation($declared) { leaderboard($arguments) { __typename $selection } }"
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        for ((name, value) in variables) {
            writer.name(name)
            if (value == null) writer.nullValue() else AnyAdapter.toJson(writer, customScalarAdapters, value)
        }
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun adapter(): Adapter<D> = object : Adapter<D> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): D {
            val data = AnyAdapter.fromJson(reader, customScalarAdapters) as? Map<*, *>
            return read(data?.get(ROOT) as? Map<*, *>)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: D) {
            AnyAdapter.toJson(writer, customScalarAdapters, mapOf(ROOT to value.json))
        }
    }

    companion object {
        const val ROOT = "leaderboard"
        const val PERIOD_CURRENT = "CURRENT"
        const val PERIOD_PREVIOUS = "PREVIOUS"

        /** The fields of one entry: score, rank (row), position (column) and its owner. */
        const val ENTRY_FIELDS = "value row column owner { id name }"

        /** The player's own entry ("entry"), with its variant. */
        const val OWN_ENTRY_FIELDS = "entry { __typename $ENTRY_FIELDS }"

        /** A page of entries ("page"): the leaderboard's summary and the entries, each with its variant. */
        const val PAGE_FIELDS = "page { __typename summary { name description isOpen isHidden } entries { __typename $ENTRY_FIELDS } }"

        /** The fields of one entry as the mappers read them, or null when [fields] holds none. */
        @JvmStatic
        fun entryData(fields: Map<*, *>?): EntryData? {
            if (fields == null || !fields.containsKey("owner")) return null
            val owner = fields["owner"] as? Map<*, *>
            val name = owner?.get("name") as? String
            return EntryData(
                fields["value"],
                EntryData.Owner(Meta(owner?.get("id")?.toString().orEmpty(), Meta.Link(Meta.Target(name)))),
                (fields["row"] as? Number)?.toInt() ?: 0,
                (fields["column"] as? Number)?.toInt() ?: 0,
            )
        }

        /** A page of entries (summary and entries) as the mappers read it, or null when there is none. */
        @JvmStatic
        fun attachments(page: Map<*, *>?): Attachments? {
            if (page == null) return null
            val summary = (page["summary"] as? Map<*, *>)?.let {
                Attachments.Summary(
                    LeaderboardDetails(
                        it["name"] as? String,
                        it["description"] as? String,
                        it["isOpen"] as? Boolean ?: false,
                        it["isHidden"] as? Boolean ?: false,
                    ),
                )
            }
            val entries = (page["entries"] as? List<*>)?.mapNotNull { item ->
                val fields = item as? Map<*, *> ?: return@mapNotNull null
                val data = entryData(fields) ?: return@mapNotNull null
                Entry(Entry.Node(fields["__typename"]?.toString().orEmpty(), data))
            }
            return Attachments(summary, entries)
        }

        /** The page of entries of a leaderboard answer. */
        @JvmStatic
        fun page(board: Map<*, *>?): Map<*, *>? = board?.get("page") as? Map<*, *>

        /** The entry of a leaderboard answer. */
        @JvmStatic
        fun entry(board: Map<*, *>?): Map<*, *>? = board?.get("entry") as? Map<*, *>

        @JvmStatic
        fun typename(fields: Map<*, *>?): String? = fields?.get("__typename") as? String

        @JvmStatic
        fun period(current: Boolean): String = if (current) PERIOD_CURRENT else PERIOD_PREVIOUS
    }
}

/** The data of a leaderboard query: the answer's "leaderboard" object as it came. */
abstract class LeaderboardData(val json: Map<*, *>?) : Query.Data
