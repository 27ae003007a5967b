package app.json2

/** Response model read and written by ValueJsonAdapter. */
data class SimpleValue(
    val text: String,
) {
    companion object
}
