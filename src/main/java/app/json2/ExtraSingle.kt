package app.json2

/** Response model read and written by SingleFieldJsonHelper. */
data class ExtraSingle(
    val value: String,
) : FooterModel
