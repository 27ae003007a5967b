package app.json2

/** Response model read and written by TokenJsonAdapter: the session's token. */
data class SessionAdapter(
    val token: String?,
)
