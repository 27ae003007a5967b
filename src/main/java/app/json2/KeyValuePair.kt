package app.json2

/** Response model read and written by PairJsonHelper. */
data class KeyValuePair(
    val key: String,
    val value: String?,
) {
    companion object
}
