package app.model

/** Response model read and written by TripleFieldAdapter. */
data class TripleFields(
    val first: String,
    val second: String,
    val code: Code?,
)
