package app.operations

import com.apollographql.apollo3.api.Query
import queries.jMap
import queries.jString

/**
 * The player auth code answer: [data] is the `playerAuthCode` object: its [Entry.type]
 * (app.constants.ConstRecordJ0's codes), the code as [Entry.label]'s text, or the [Entry.error]'s message.
 */
data class ResponseData(val data: Entry) : Query.Data {
    data class Entry(val type: String?, val label: Label?, val error: Failure?)
    data class Label(val text: String?)
    data class Failure(val message: String?)

    companion object {
        fun read(data: Map<*, *>): ResponseData {
            val entry = data.jMap("playerAuthCode") ?: emptyMap<String, Any?>()
            return ResponseData(
                Entry(
                    entry.jString("type"),
                    entry.jMap("label")?.let { Label(it.jString("text")) },
                    entry.jMap("error")?.let { Failure(it.jString("message")) },
                )
            )
        }
    }
}
