package app.operations

import com.apollographql.apollo3.api.Query
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields

/**
 * The handle availability check HandleAvailabilityChecker runs: may the current profile take
 * [handle]? Answered by [WrapperModel].
 */
class HandleRequest(val handle: String) : MapOperation<WrapperModel>(
    NAME, DOCUMENT, mapOf("handle" to handle), ::WrapperModel,
), Query<WrapperModel> {
    companion object {
        const val NAME = "CheckHandleAvailability"
        const val DOCUMENT = "query CheckHandleAvailability(\$handle: String!) { result: checkHandleAvailability(handle: \$handle) " +
            "{ __typename alert { code title { text { value } } message { text { value } } action { label { text { value } } } } } }"
    }
}

/** The availability check's data: its [result]. */
class WrapperModel(fields: Map<String, Any?>) : MapData(fields) {
    val result: ItemRef? get() = obj("result")?.let(::ItemRef)
}

/**
 * The availability answer. [handle] is the answer's type name (HandleValid, HandleReserved, ...),
 * which the checker compares with the answer types; [footer] carries the backend's alert.
 */
class ItemRef(val fields: Map<String, Any?>) {
    val handle: String? get() = fields["__typename"] as String?
    val footer: Footer? get() = Footer(Content(MapData.objOf(fields["alert"])?.let(::AlertFields)))

    /** The alert part of the answer. */
    class Footer(val content: Content?)

    /** The alert, when the answer has one. */
    class Content(val alert: AlertFields?)
}
