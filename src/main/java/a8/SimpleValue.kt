package a8

/** Response model read and written by StringValueAdapter2. */
data class SimpleValue(
    val text: String,
)
