package requestinfo

/** What a GraphQL MSL request sends (path, method, headers, body), as its log shows it. */
data class MergeContinuation(
    val path: String?,
    val method: String?,
    val headers: Map<*, *>,
    val body: String?,
)
