package app.model

/** Response model read and written by StringValueAdapter. */
data class StringValue(
    val value: String?,
)
