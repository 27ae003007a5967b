package mutations

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/** One result of a push-token mutation: whether the backend took the token. */
class TokenResult(val success: Boolean?)

/** The outcome list a push-token mutation answers with. */
class TokenResults(val results: List<TokenResult?>?)

/** Data of the register-token mutation. */
class RegisterTokenData(val registerToken: TokenResults) : Mutation.Data

/** Data of the revoke-token mutation. */
class RevokeTokenData(val revokeToken: TokenResults?) : Mutation.Data

/**
 * The push-token mutations' shared parts: variables are written as given, the answer's root
 * field holds `{ results: [ { success } ] }`.
 */
abstract class TokenMutation<D : Mutation.Data>(
    private val operationName: String,
    private val rootFieldName: String,
    private val variables: Map<String, String>,
) : Mutation<D> {
    override fun name(): String = operationName

    override fun id(): String = operationName

    override fun document(): String {
        val params = variables.keys.joinToString(", ") { "\$$it: String!" }
        val args = variables.keys.joinToString(", ") { "$it: \$$it" }
        return "mutation $operationName($params) { $rootFieldName($args) { results { success } } }"
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        for ((key, value) in variables) {
            writer.name(key).value(value)
        }
    }

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    /** Builds the data from the root field's value (null when the backend sent none). */
    protected abstract fun wrap(results: TokenResults?): D

    protected abstract fun unwrap(data: D): TokenResults?

    override fun adapter(): Adapter<D> = object : Adapter<D> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): D {
            val data = AnyAdapter.fromJson(reader, customScalarAdapters) as? Map<*, *>
            val root = data?.get(rootFieldName) as? Map<*, *>
            val results = root?.let { field ->
                TokenResults((field["results"] as? List<*>)?.map { item ->
                    (item as? Map<*, *>)?.let { TokenResult(it["success"] as? Boolean) }
                })
            }
            return wrap(results)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: D) {
            val results = unwrap(value)
            val root = results?.let { r ->
                mapOf("results" to r.results?.map { item -> item?.let { mapOf("success" to it.success) } })
            }
            AnyAdapter.toJson(writer, customScalarAdapters, mapOf(rootFieldName to root))
        }
    }
}

/** Registers this device's push token (with the device's name) with the backend. */
class PushDeviceInfoStringSet(val token: String, val deviceName: String) :
    TokenMutation<RegisterTokenData>("RegisterPushToken", "registerToken", mapOf("token" to token, "deviceName" to deviceName)) {
    override fun wrap(results: TokenResults?): RegisterTokenData = RegisterTokenData(results ?: TokenResults(null))

    override fun unwrap(data: RegisterTokenData): TokenResults? = data.registerToken
}

/** Revokes this device's push token at the backend. */
class RevokeTokenMutation(val token: String) :
    TokenMutation<RevokeTokenData>("RevokePushToken", "revokeToken", mapOf("token" to token)) {
    override fun wrap(results: TokenResults?): RevokeTokenData = RevokeTokenData(results)

    override fun unwrap(data: RevokeTokenData): TokenResults? = data.revokeToken
}
