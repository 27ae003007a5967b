package app.json2

/** Response model read and written by OptionalJsonAdapter. */
data class OptionalValue(
    val typeName: String,
    val button: ButtonInfo?,
)
