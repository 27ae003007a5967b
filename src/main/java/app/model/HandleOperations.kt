package app.model

import app.operations.MapData
import app.operations.MapOperation
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields

/**
 * Sets the current profile's handle to [handle] (HandleSetter's request). Answered by
 * [SetResponseData].
 */
class SetPlayerHandleQuery(val handle: String) : MapOperation<SetResponseData>(
    NAME, DOCUMENT, mapOf("handle" to handle), ::SetResponseData,
), Query<SetResponseData> {
    companion object {
        const val NAME = "SetPlayerHandle"
        const val DOCUMENT = "query SetPlayerHandle(\$handle: String!) { result: setPlayerHandle(handle: \$handle) " +
            "{ __typename handle alert { code title { text { value } } message { text { value } } action { label { text { value } } } } } }"
    }
}

/** The set-handle data: its [result]. */
class SetResponseData(fields: Map<String, Any?>) : MapData(fields) {
    val result: SetHandleAnswer? get() = obj("result")?.let(::SetHandleAnswer)
}

/**
 * The set-handle answer: its type name and the part for that type (the handle set, or the
 * backend's alert saying why the handle was refused).
 */
class SetHandleAnswer(val fields: Map<String, Any?>) {
    val typeName: String? get() = fields["__typename"] as String?
    val onSuccess: Part? get() = part()
    val onInvalidHandle: Part? get() = part()
    val onHandleTaken: Part? get() = part()
    val onHandleRejected: Part? get() = part()

    private fun part() = Part(fields["handle"] as String?, Alert(MapData.objOf(fields["alert"])?.let(::AlertFields)))

    class Part(val handle: String?, val alert: Alert?)

    class Alert(val alertFields: AlertFields?)
}

/**
 * Sets the current profile's preferred language for games to [language] (the identity code's
 * SetPreferredLanguageRequest). Answered by [SetLanguageResponseData].
 */
class SetPreferredLanguageMutation(val language: String) : MapOperation<SetLanguageResponseData>(
    NAME, DOCUMENT, mapOf("language" to language), ::SetLanguageResponseData,
), Mutation<SetLanguageResponseData> {
    companion object {
        const val NAME = "SetPreferredLanguage"
        const val DOCUMENT = "mutation SetPreferredLanguage(\$language: String!) { result: setPreferredLanguage(language: \$language) { __typename value message } }"
    }
}

/** The set-language data: its [result]. */
class SetLanguageResponseData(fields: Map<String, Any?>) : MapData(fields) {
    val result: LanguageAnswer? get() = obj("result")?.let(::LanguageAnswer)
}

/** The set-language answer: the language set, or why it was refused (failed or denied). */
class LanguageAnswer(val fields: Map<String, Any?>) {
    val typeName: String? get() = fields["__typename"] as String?
    val onSuccess: Value? get() = Value(fields["value"] as String? ?: "")
    val onFailure: Message? get() = Message(fields["message"] as String?)
    val onDenied: Message? get() = Message(fields["message"] as String?)

    class Value(val value: String)

    class Message(val message: String?)
}
