package app.model

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny
import com.netflix.mediaclient.service.user.AccountMetaData
import org.json.JSONObject

/**
 * A sign-in operation sent by name: [operationName] with the variables of [operationArgs] (a JSON
 * object, none when null). Its answer is the operation's root field read as a [ResponseEnvelope].
 */
class OperationRequest(val operationName: String, val operationArgs: String?) : Mutation<ResponseEnvelope> {
    /** The answer's root field: the operation's name with a lower-case first letter. */
    val field: String get() = operationName.replaceFirstChar { it.lowercaseChar() }

    private val variables: Map<String, Any?>
        get() = operationArgs?.let { args -> JSONObject(args).let { o -> o.keys().asSequence().associateWith { o.opt(it).takeIf { v -> v != JSONObject.NULL } } } }
            .orEmpty()

    override fun id(): String = operationName
    override fun name(): String = operationName
    override fun document(): String {
        val vars = variables.keys
        val decl = if (vars.isEmpty()) "" else vars.joinToString(", ", "(", ")") { "\$$it: String" }
        val args = if (vars.isEmpty()) "" else vars.joinToString(", ", "(", ")") { "$it: \$$it" }
        return "mutation $operationName$decl { $field$args { __typename userId currentProfileGuid errorCode message profiles { guid ucid name handle language gameLanguage gamerProfileId gamerAccessToken handleConfiguration { minLength maxLength pattern required } } } }"
    }

    @OptIn(com.apollographql.apollo3.annotations.ApolloInternal::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        variables.forEach { (name, value) -> writer.name(name).writeAny(value) }
    }

    override fun adapter(): Adapter<ResponseEnvelope> = object : Adapter<ResponseEnvelope> {
        @Suppress("UNCHECKED_CAST")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResponseEnvelope {
            val data = (NullableAnyAdapter.fromJson(reader, customScalarAdapters) as Map<String, Any?>?).orEmpty()
            return ResponseEnvelope((data[field] as Map<String, Any?>?)?.let { ResponseEnvelope.ResponseType.of(it) })
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResponseEnvelope) =
            throw UnsupportedOperationException("answers are only read")
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()
}

/**
 * A sign-in answer: its [type] names the answer's schema type ([ResponseType.name]) and holds the
 * account ([ResponseType.data]: the user id and the profile entries) or the [ResponseType.error].
 */
data class ResponseEnvelope(val type: ResponseType?) : Mutation.Data {
    data class ResponseType(val name: String?, val data: Data?, val error: Error?) {
        companion object {
            @Suppress("UNCHECKED_CAST")
            fun of(m: Map<String, Any?>): ResponseType {
                val code = m["errorCode"] as String?
                val current = m["currentProfileGuid"] as String?
                val items = (m["profiles"] as List<Map<String, Any?>>?)?.map { p ->
                    AccountMetaData.of(p).let { if (current != null && it.guid == current) it.copy(current = true) else it }
                }
                return ResponseType(
                    m["__typename"] as String?,
                    items?.let { Data(Payload(PayloadList(m["userId"] as String?, it))) },
                    code?.let { Error(SignInErrorKind.of(it), Info(m["message"] as String?)) },
                )
            }
        }
    }

    data class Data(val payload: Payload)
    data class Payload(val list: PayloadList)
    data class PayloadList(val name: String?, val items: List<AccountMetaData>)
    data class Error(val kind: SignInErrorKind, val info: Info?)
    data class Info(val message: String?)
}

/** Why the backend refused a token sign-in (its error code). */
enum class SignInErrorKind(val rawValue: String) {
    SSO_ACCOUNT_MISSING("SSO_ACCOUNT_MISSING"),
    INVALID_INPUT("INVALID_INPUT"),
    LOGIN_THROTTLED("LOGIN_THROTTLED"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun of(code: String): SignInErrorKind = values().firstOrNull { it.rawValue == code } ?: UNKNOWN__
    }
}
