package app.operations

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny

/**
 * The data of a profile or handle operation: the answer's JSON object as maps and lists, read
 * through the typed members of each subclass.
 */
abstract class MapData(val fields: Map<String, Any?>) : Query.Data, Mutation.Data {
    /** The object under [name], or null. */
    @Suppress("UNCHECKED_CAST")
    protected fun obj(name: String): Map<String, Any?>? = fields[name] as Map<String, Any?>?

    companion object {
        /** [value] as an object, or null. */
        @Suppress("UNCHECKED_CAST")
        fun objOf(value: Any?): Map<String, Any?>? = value as? Map<String, Any?>
    }
}

/**
 * An operation [opName] with its [document] and [variables], whose answer [wrap] turns into the
 * typed data its callers read.
 */
@OptIn(com.apollographql.apollo3.annotations.ApolloInternal::class)
abstract class MapOperation<D : MapData>(
    private val opName: String,
    private val document: String,
    private val variables: Map<String, Any?>,
    private val wrap: (Map<String, Any?>) -> D,
) : Operation<D> {
    override fun id(): String = opName
    override fun document(): String = document
    override fun name(): String = opName

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        variables.forEach { (name, value) -> writer.name(name).writeAny(value) }
    }

    override fun adapter(): Adapter<D> = object : Adapter<D> {
        @Suppress("UNCHECKED_CAST")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): D =
            wrap((NullableAnyAdapter.fromJson(reader, customScalarAdapters) as Map<String, Any?>?).orEmpty())

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: D) {
            writer.writeAny(value.fields)
        }
    }

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", ObjectType.Builder(if (this is Mutation<*>) "Mutation" else "Query").build()).build()

    override fun equals(other: Any?): Boolean =
        other is MapOperation<*> && other.javaClass == javaClass && other.variables == variables
    override fun hashCode(): Int = variables.hashCode()
}
