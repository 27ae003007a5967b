package requests

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny

/** The data of the profile operations: the answer's JSON object as maps and lists. */
data class ProfileData(val fields: Map<String, Any?>) : Query.Data, Mutation.Data

/** Reads and writes [ProfileData] as a plain JSON object. */
object ProfileDataAdapter : Adapter<ProfileData> {
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProfileData =
        ProfileData((NullableAnyAdapter.fromJson(reader, customScalarAdapters) as Map<String, Any?>?).orEmpty())

    @OptIn(com.apollographql.apollo3.annotations.ApolloInternal::class)
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProfileData) {
        writer.writeAny(value.fields)
    }
}

/** A profile query: [document] with [variables]. */
class ProfileQuery(private val opName: String, private val document: String, private val variables: Map<String, Any?>) :
    Query<ProfileData> {
    override fun id(): String = opName
    override fun document(): String = document
    override fun name(): String = opName
    @OptIn(com.apollographql.apollo3.annotations.ApolloInternal::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        variables.forEach { (name, value) -> writer.name(name).writeAny(value) }
    }
    override fun adapter(): Adapter<ProfileData> = ProfileDataAdapter
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()
}

/** A profile mutation: [document] with [variables]. */
class ProfileMutation(private val opName: String, private val document: String, private val variables: Map<String, Any?>) :
    Mutation<ProfileData> {
    override fun id(): String = opName
    override fun document(): String = document
    override fun name(): String = opName
    @OptIn(com.apollographql.apollo3.annotations.ApolloInternal::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        variables.forEach { (name, value) -> writer.name(name).writeAny(value) }
    }
    override fun adapter(): Adapter<ProfileData> = ProfileDataAdapter
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()
}
