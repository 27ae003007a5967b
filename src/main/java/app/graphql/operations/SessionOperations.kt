package app.graphql.operations

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny
import com.netflix.mediaclient.service.user.AccountMetaData

/**
 * A query of the account's session whose answer is read as a JSON object ([parse] makes the typed
 * data of it): [document] is sent with [variables] under the operation name [opName].
 */
abstract class SessionQuery<D : Query.Data>(
    private val opName: String,
    private val document: String,
    private val variables: Map<String, Any?>,
) : Query<D> {
    abstract fun parse(fields: Map<String, Any?>): D

    override fun id(): String = opName
    override fun document(): String = document
    override fun name(): String = opName

    @OptIn(com.apollographql.apollo3.annotations.ApolloInternal::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        variables.forEach { (name, value) -> writer.name(name).writeAny(value) }
    }

    override fun adapter(): Adapter<D> = object : Adapter<D> {
        @Suppress("UNCHECKED_CAST")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): D =
            parse((NullableAnyAdapter.fromJson(reader, customScalarAdapters) as Map<String, Any?>?).orEmpty())

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: D) =
            throw UnsupportedOperationException("answers are only read")
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()
}

/**
 * The signed-in account's session: its user guid ([ProfileQueryData.Profile.name]) and its profiles
 * ([ProfileQueryData.Profile.items]), as the backend keeps them for the asking device.
 */
class ProfileQuery : SessionQuery<ProfileQueryData>(
    "Session", "query Session { user { profile { name items { guid ucid name } } } }", emptyMap(),
) {
    @Suppress("UNCHECKED_CAST")
    override fun parse(fields: Map<String, Any?>): ProfileQueryData {
        val user = fields["user"] as Map<String, Any?>? ?: return ProfileQueryData(null)
        val profile = (user["profile"] as Map<String, Any?>?)?.let { p ->
            ProfileQueryData.Profile(
                p["name"] as String?,
                ArrayList((p["items"] as List<Map<String, Any?>>?).orEmpty().map { AccountMetaData.of(it) }),
            )
        }
        return ProfileQueryData(ProfileQueryData.User(profile))
    }
}

data class ProfileQueryData(val user: User?) : Query.Data {
    data class User(val profile: Profile?)
    data class Profile(val name: String?, val items: ArrayList<AccountMetaData>)
}

/** Whether [handle] is free, as the backend knows the handles taken. */
class HandleQuery(val handle: String) : SessionQuery<HandleQueryData>(
    "Handle", "query Handle(\$handle: String!) { handle(handle: \$handle) { handle available } }", mapOf("handle" to handle),
) {
    @Suppress("UNCHECKED_CAST")
    override fun parse(fields: Map<String, Any?>): HandleQueryData {
        val h = fields["handle"] as Map<String, Any?>?
        return HandleQueryData(h?.get("handle") as String?, h?.get("available") == true)
    }
}

data class HandleQueryData(val handle: String?, val available: Boolean) : Query.Data

/** The signed-in account's status ([AccountQueryData.value]) in the answer's [version]. */
class AccountQuery(val version: Int) : SessionQuery<AccountQueryData>(
    "AccountStatus", "query AccountStatus(\$version: Int) { accountStatus(version: \$version) { value } }", mapOf("version" to version),
) {
    @Suppress("UNCHECKED_CAST")
    override fun parse(fields: Map<String, Any?>): AccountQueryData =
        AccountQueryData((fields["accountStatus"] as Map<String, Any?>?)?.get("value") as String?)
}

data class AccountQueryData(val value: String?) : Query.Data
