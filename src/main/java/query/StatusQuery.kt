package query

import app.graphql.operations.SessionQuery
import com.apollographql.apollo3.api.Query

/** The id of the session the asking device's account has with the backend (none when signed out). */
class StatusQuery : SessionQuery<StatusData>("SessionStatus", "query SessionStatus { sessionStatus { id } }", emptyMap()) {
    @Suppress("UNCHECKED_CAST")
    override fun parse(fields: Map<String, Any?>): StatusData =
        StatusData((fields["sessionStatus"] as Map<String, Any?>?)?.get("id") as String?)
}

data class StatusData(val value: String?) : Query.Data
