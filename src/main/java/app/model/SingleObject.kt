package app.model

/** Response model read and written by SingleObjectAdapter. */
data class SingleObject(
    val item: app.model.AttachmentItem?,
)
