package app.review

import app.constants.Credentials
import app.constants.ErrorCode
import app.constants.Lookup
import app.constants.OptionalFields
import app.graphql.operations.ApiError
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny
import com.netflix.mediaclient.service.user.AccountMetaData

/**
 * The password sign-in mutation (Login): [credentials] (an email, or a phone with its country for
 * [Lookup.PHONE]), the reCAPTCHA token, country and response time of [fields], and the mechanism.
 * Its answer is read as a [WrapperData]; the account token the answer carries is kept in [token].
 */
class WrapperValue(val credentials: Credentials, val fields: OptionalFields, val authMechanism: Lookup) : Mutation<WrapperData> {
    /** The account token of the last successful answer read (null before, or after a failure). */
    @Volatile
    var token: String? = null
        private set

    private val variables: Map<String, Any?>
        get() {
            val m = LinkedHashMap<String, Any?>()
            m[if (authMechanism == Lookup.PHONE) "phoneNumber" else "email"] = credentials.userLoginId
            m["password"] = credentials.password
            (credentials.hint as? Optional.Present)?.let { m["countryCode"] = it.value }
            (fields.geoble as? Optional.Present)?.let { if (!m.containsKey("countryCode")) m["countryCode"] = it.value }
            (fields.eventField as? Optional.Present)?.let { m["recaptchaToken"] = it.value }
            (fields.numericFingerprint as? Optional.Present)?.let { m["recaptchaResponseTime"] = it.value }
            m["authMechanism"] = authMechanism.rawValue
            return m
        }

    override fun id(): String = NAME
    override fun name(): String = NAME
    override fun document(): String =
        "mutation Login(\$email: String, \$password: String, \$phoneNumber: String, \$countryCode: String, \$recaptchaToken: String, " +
            "\$recaptchaResponseTime: Long, \$authMechanism: String) { login(email: \$email, password: \$password, phoneNumber: \$phoneNumber, " +
            "countryCode: \$countryCode, recaptchaToken: \$recaptchaToken, recaptchaResponseTime: \$recaptchaResponseTime, authMechanism: \$authMechanism) " +
            "{ __typename userId token currentProfileGuid errorCode message profiles { guid ucid name } } }"

    @OptIn(com.apollographql.apollo3.annotations.ApolloInternal::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        variables.forEach { (name, value) -> writer.name(name).writeAny(value) }
    }

    override fun adapter(): Adapter<WrapperData> = object : Adapter<WrapperData> {
        @Suppress("UNCHECKED_CAST")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WrapperData {
            val root = ((NullableAnyAdapter.fromJson(reader, customScalarAdapters) as Map<String, Any?>?)?.get("login")) as Map<String, Any?>?
            token = root?.get("token") as String?
            return WrapperData(root?.let { ReviewWrapper.of(it) })
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: WrapperData) =
            throw UnsupportedOperationException("answers are only read")
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    companion object {
        const val NAME = "Login"
    }
}

/** The sign-in mutation's data: its answer ([wrapper], null when none came). */
data class WrapperData(val wrapper: ReviewWrapper?) : Mutation.Data

/**
 * A sign-in answer: its schema [type] (LoginSuccess / LoginFailure), the account of a success
 * ([rating]: the user id and profile entries) or the error of a failure ([comment]).
 */
data class ReviewWrapper(val type: String?, val rating: Rating?, val comment: Comment?) {
    data class Rating(val details: Details?)
    data class Details(val profile: Outer)
    data class Outer(val name: String?, val items: List<AccountMetaData>)
    data class Comment(val error: ErrorCode, val details: ApiError?)

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun of(m: Map<String, Any?>): ReviewWrapper {
            val current = m["currentProfileGuid"] as String?
            val profiles = (m["profiles"] as List<Map<String, Any?>>?)?.map { p ->
                AccountMetaData.of(p).let { if (current != null && it.guid == current) it.copy(current = true) else it }
            }
            val code = m["errorCode"] as String?
            return ReviewWrapper(
                m["__typename"] as String?,
                profiles?.let { Rating(Details(Outer(m["userId"] as String?, it))) },
                code?.let { c ->
                    Comment(ErrorCode.values().firstOrNull { it.name == c } ?: ErrorCode.UNKNOWN, ApiError(m["message"] as String?, c))
                },
            )
        }
    }
}
