package app.model

/** Response model read and written by StringWrapperJsonHelper. */
data class Attachment(
    val value: String?,
)
