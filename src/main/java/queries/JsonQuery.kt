package queries

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny
import gql.GraphQlInputs

/**
 * A discovery or game-detail query whose answer is read as a JSON tree: [variables] are written
 * through [GraphQlInputs], the "data" object is handed to [read] (and written back by [write]).
 */
abstract class JsonQuery<D : Query.Data>(private val operationName: String, private val document: String) : Query<D> {
    abstract fun variables(): Map<String, Any?>

    abstract fun read(data: Map<*, *>): D

    abstract fun write(data: D): Map<String, Any?>

    override fun id(): String =
        java.security.MessageDigest.getInstance("SHA-256").digest(document.toByteArray()).joinToString("") { "%02x".format(it) }

    override fun document(): String = document

    override fun name(): String = operationName

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        for ((name, value) in variables()) writer.name(name).writeAny(GraphQlInputs.valueOf(value))
    }

    override fun adapter(): Adapter<D> = object : Adapter<D> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): D =
            read(NullableAnyAdapter.fromJson(reader, customScalarAdapters) as Map<*, *>? ?: emptyMap<String, Any?>())

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: D) {
            writer.writeAny(write(value))
        }
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()
}

/** JSON-tree readers of the query answers. */
fun Map<*, *>.jMap(name: String): Map<*, *>? = this[name] as Map<*, *>?
fun Map<*, *>.jString(name: String): String? = this[name] as String?
fun Map<*, *>.jStrings(name: String): List<String> = (this[name] as List<*>?).orEmpty().filterIsInstance<String>()
fun Map<*, *>.jMaps(name: String): List<Map<*, *>> = (this[name] as List<*>?).orEmpty().filterIsInstance<Map<*, *>>()
