package app.model

/** Response model read and written by NamedOptionalsAdapter. */
data class NamedOptionals(
    val name: String,
    val summary: Summary?,
    val detail: Detail?,
)
