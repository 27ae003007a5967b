package app.model

import app.constants.FetchRejectedType
import app.constants.FetchSuccessType
import app.constants.FetchUnavailableType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * The suggested-handle query HandleFetcher runs: a handle the backend suggests for the current
 * profile ([includeProfile]: also for the profile's own name). Its answer is [FetchResponseData].
 */
class FetchVariables(val includeProfile: Boolean) : Query<FetchResponseData> {
    override fun id(): String = OPERATION_NAME
    override fun document(): String = OPERATION_DOCUMENT
    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("includeProfile")
        writer.value(includeProfile)
    }

    override fun adapter(): Adapter<FetchResponseData> = DataAdapter.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun equals(other: Any?): Boolean = other is FetchVariables && other.includeProfile == includeProfile
    override fun hashCode(): Int = includeProfile.hashCode()

    /** Reads {"result": {...}}. */
    object DataAdapter : Adapter<FetchResponseData> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchResponseData {
            var result: ProfileGateStore? = null
            while (true) {
                when (reader.selectName(listOf("result"))) {
                    0 -> result = ResultAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> return FetchResponseData(result)
                }
            }
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FetchResponseData) {
            writer.name("result")
            ResultAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.result)
        }
    }

    /** Reads the result union: {"__typename", "message", "code"}. */
    object ResultAdapter : Adapter<ProfileGateStore> {
        private val names = listOf("__typename", "message", "code")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProfileGateStore {
            var typeName = ""
            var message: String? = null
            var code: Int? = null
            while (true) {
                when (reader.selectName(names)) {
                    0 -> typeName = reader.nextString() ?: ""
                    1 -> message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> code = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    else -> return ProfileGateStore.of(typeName, message, code)
                }
            }
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProfileGateStore) {
            writer.name("__typename").value(value.typeName)
            writer.name("message")
            NullableStringAdapter.toJson(writer, customScalarAdapters,
                value.onSuccess?.message ?: value.onRejected?.message ?: value.onUnavailable?.message)
            writer.name("code")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.onSuccess?.code)
        }
    }

    companion object {
        const val OPERATION_NAME: String = "SuggestedHandle"
        const val OPERATION_DOCUMENT: String =
            "query SuggestedHandle(\$includeProfile: Boolean!) { result: suggestedHandle(includeProfile: \$includeProfile) { __typename " +
                "... on SuggestedHandleSuccess { message code } ... on SuggestedHandleRejected { message } " +
                "... on SuggestedHandleUnavailable { message } } }"
    }
}

/** The suggested-handle query's data. */
data class FetchResponseData(val result: ProfileGateStore?) : Query.Data

/** The suggested-handle answer: its type and the part for that type. */
data class ProfileGateStore(
    val typeName: String,
    val onSuccess: OnSuccess?,
    val onRejected: OnMessage?,
    val onUnavailable: OnMessage?,
) {
    /** A suggested handle ([message]) and its code. */
    data class OnSuccess(val message: String?, val code: Int?)

    /** Why there is no suggestion. */
    data class OnMessage(val message: String?)

    companion object {
        fun of(typeName: String, message: String?, code: Int?): ProfileGateStore = ProfileGateStore(
            typeName,
            if (typeName == FetchSuccessType.type.name) OnSuccess(message, code) else null,
            if (typeName == FetchRejectedType.type.name) OnMessage(message) else null,
            if (typeName == FetchUnavailableType.type.name) OnMessage(message) else null,
        )
    }
}
