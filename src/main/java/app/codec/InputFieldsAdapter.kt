package app.codec

import com.apollographql.apollo3.annotations.ApolloInternal
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.readAny
import com.apollographql.apollo3.api.json.writeAny

/**
 * The fields of an input object whose type is not in this fragment, given as a map of field name to
 * plain JSON value (or as one of the request's input classes, whose given fields gql.GraphQlInputs lists):
 * written (and read) as the fields inside an object that Apollo's obj() opens.
 */
object InputFieldsAdapter : Adapter<Any> {
    @OptIn(ApolloInternal::class)
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            fields[reader.nextName()] = reader.readAny()
        }
        return fields
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Any) {
        for ((name, field) in value as? Map<*, *> ?: gql.GraphQlInputs.valueOf(value) as Map<*, *>) {
            writer.name(name.toString())
            writer.writeAny(field)
        }
    }
}
