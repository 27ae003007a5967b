package app.json2

/** Response model read and written by TokenJsonAdapter. */
data class SessionAdapter(
    val field0: String?,
)
