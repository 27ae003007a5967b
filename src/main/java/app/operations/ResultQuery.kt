package app.operations

import com.apollographql.apollo3.api.Mutation

/**
 * The reset of the current profile's preferred language that ProfileResultFetcher runs
 * ([version]: the version of the answer it reads). Answered by [ResultData].
 */
class ResultQuery(val version: Int) : MapOperation<ResultData>(
    NAME, DOCUMENT, mapOf("version" to version), ::ResultData,
), Mutation<ResultData> {
    companion object {
        const val NAME = "ResetPreferredLanguage"
        const val DOCUMENT = "mutation ResetPreferredLanguage(\$version: Int) { result: resetPreferredLanguage(version: \$version) { __typename value message } }"
    }
}

/** The reset's data: its [result]. */
class ResultData(fields: Map<String, Any?>) : MapData(fields) {
    val result: ResultEnvelope? get() = obj("result")?.let(::ResultEnvelope)
}

/** The reset's answer: [success] (the language now in force) or [failure] (why not). */
class ResultEnvelope(val fields: Map<String, Any?>) {
    val typeName: String? get() = fields["__typename"] as String?
    val success: Value? get() = Value(fields["value"] as String? ?: "")
    val failure: Message? get() = Message(fields["message"] as String?)

    class Value(val value: String)

    class Message(val message: String?)
}
