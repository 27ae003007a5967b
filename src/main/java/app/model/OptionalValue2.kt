package app.model

/** Response model read and written by StringAndOptionalAdapter. */
data class OptionalValue2(
    val value: String,
    val attachments: app.json2.Attachments?,
)
