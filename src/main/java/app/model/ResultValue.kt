package app.model

/** Response model read and written by ResultAdapter. */
data class ResultValue(
    val name: String,
    val attachments: app.json2.Attachments,
)
