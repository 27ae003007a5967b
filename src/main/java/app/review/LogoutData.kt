package app.review

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny

/** The sign-out answer: its `logout` object ([result]). */
data class LogoutData(val result: LogoutResult) : Mutation.Data

/** The sign-out outcome: a `LogoutSuccess`, or a `...Failure` [typename] with its [errorCode] and [message]. */
data class LogoutResult(val typename: String?, val errorCode: String?, val message: String?) {
    val isFailure: Boolean get() = typename?.endsWith("Failure") == true
}

/** The sign-out mutation of the account [userId] (the backend ends the account's tokens). */
class LogoutMutation(private val userId: String?) : Mutation<LogoutData> {
    override fun id(): String = NAME
    override fun name(): String = NAME
    override fun document(): String =
        "mutation Logout(\$userId: String) { logout(userId: \$userId) { __typename errorCode message } }"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("userId").writeAny(userId)
    }

    override fun adapter(): Adapter<LogoutData> = object : Adapter<LogoutData> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LogoutData {
            val data = NullableAnyAdapter.fromJson(reader, customScalarAdapters) as Map<*, *>?
            val logout = data?.get("logout") as Map<*, *>?
            return LogoutData(LogoutResult(logout?.get("__typename") as String?, logout?.get("errorCode") as String?, logout?.get("message") as String?))
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LogoutData) {
            writer.writeAny(mapOf("logout" to mapOf("__typename" to value.result.typename, "errorCode" to value.result.errorCode, "message" to value.result.message)))
        }
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    companion object {
        const val NAME = "Logout"
    }
}
