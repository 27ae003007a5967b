package app.json2

/** The details that RecordDetailsAdapter reads: two flags and two texts, in that order. */
data class RecordDetails(
    val firstValue: Boolean,
    val secondValue: Boolean,
    val firstText: String?,
    val secondText: String?,
)
