package statsapi

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.netflix.games.progression.stats.db.Stat

/** A stat as the backend answers it. */
data class StatFragment(val name: String, val value: Long)

/** The aggregated stat's answer: [typename] says whether [fragments] holds the stat or it is an error. */
data class AggregatedStatBody(val typename: String, val fragments: Fragments) {
    data class Fragments(val stat: StatFragment?)
}

class StatsResponseBody(val aggregatedStat: AggregatedStatBody?) : Query.Data

/** The backend's aggregate of the stat named [name] over everything the profile submitted. */
class StatsQuery(val name: String) : Query<StatsResponseBody> {
    override fun name(): String = OPERATION

    override fun id(): String = OPERATION

    override fun document(): String =
        "query $OPERATION(\$name: String!) { $ROOT(name: \$name) { __typename ... on AggregatedStatSuccess { name value } } }"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("name").value(name)
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun adapter(): Adapter<StatsResponseBody> = object : Adapter<StatsResponseBody> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StatsResponseBody {
            val root = ((AnyAdapter.fromJson(reader, customScalarAdapters) as? Map<*, *>)?.get(ROOT) as? Map<*, *>)
                ?: return StatsResponseBody(null)
            val typename = root["__typename"]?.toString().orEmpty()
            val stat = (root["value"] as? Number)?.let { StatFragment(root["name"].toString(), it.toLong()) }
            return StatsResponseBody(AggregatedStatBody(typename, AggregatedStatBody.Fragments(stat)))
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StatsResponseBody) {
            val body = value.aggregatedStat?.let {
                mapOf("__typename" to it.typename, "name" to it.fragments.stat?.name, "value" to it.fragments.stat?.value)
            }
            AnyAdapter.toJson(writer, customScalarAdapters, mapOf(ROOT to body))
        }
    }

    companion object {
        const val OPERATION = "AggregatedStat"
        const val ROOT = "aggregatedStat"
    }
}

/** The ids of the submitted stats that the backend accepted. */
class StatsListData(val stats: ArrayList<String>) : Mutation.Data

/** Submits stored stats (each with its id, name and value) for the signed-in profile. */
class StatsRequest(val stats: List<Stat>) : Mutation<StatsListData> {
    override fun name(): String = OPERATION

    override fun id(): String = OPERATION

    override fun document(): String =
        "mutation $OPERATION(\$stats: [StatInput!]!) { $ROOT(stats: \$stats) { acceptedIds } }"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("stats")
        AnyAdapter.toJson(writer, customScalarAdapters, stats.map { mapOf("id" to it.id, "name" to it.name, "value" to it.value) })
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun adapter(): Adapter<StatsListData> = object : Adapter<StatsListData> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StatsListData {
            val root = (AnyAdapter.fromJson(reader, customScalarAdapters) as? Map<*, *>)?.get(ROOT) as? Map<*, *>
            val ids = (root?.get("acceptedIds") as? List<*>).orEmpty().mapTo(ArrayList()) { it.toString() }
            return StatsListData(ids)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StatsListData) {
            AnyAdapter.toJson(writer, customScalarAdapters, mapOf(ROOT to mapOf("acceptedIds" to value.stats)))
        }
    }

    companion object {
        const val OPERATION = "SubmitStats"
        const val ROOT = "submitStats"
    }
}
