package requests

import app.exception.ApiNetworkException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.ApolloResponse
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
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.service.user.UserAgent
import java.io.IOException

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

/**
 * Runs [operation] for the signed-in user and maps its data with [map]: -3 when nobody is signed
 * in, -7 when the backend can't be reached, -1 for an answer without data.
 */
internal suspend fun <T> runProfileOperation(
    userAgent: UserAgent,
    operation: Operation<ProfileData>,
    map: (Map<String, Any?>) -> NetflixResult<T>,
): NetflixResult<T> {
    if (userAgent.getCurrentProfile() == null) return NetflixResult.withError(-3)
    val response = try {
        userAgent.getGraphQLRepository().execute(operation)
    } catch (e: ApiNetworkException) {
        return NetflixResult.withError(-7, e.message)
    } catch (e: ApolloNetworkException) {
        return NetflixResult.withError(-7, e.message)
    } catch (e: IOException) {
        return NetflixResult.withError(-7, e.message)
    }
    val data = (response as ApolloResponse<ProfileData>).data
        ?: return NetflixResult.withError(-1, response.errors?.firstOrNull()?.message)
    return map(data.fields)
}

/** The language the answer's [field] object carries, or -1 when the backend refused. */
@Suppress("UNCHECKED_CAST")
internal fun languageResult(fields: Map<String, Any?>, field: String): NetflixResult<String> {
    val answer = fields[field] as Map<String, Any?>? ?: return NetflixResult.withError(-1)
    val language = answer["language"] as String?
    return if (language != null) NetflixResult.withData(language) else NetflixResult.withError(-1, answer["message"] as String?)
}
