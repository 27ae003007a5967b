package a8

/** Response model read and written by QuadFieldAdapter. */
data class QuadRecord(
    val name: String,
    val first: app.json.adapters.QuadFirst?,
    val second: Any?,
    val fourth: app.model.StringPair?,
)
