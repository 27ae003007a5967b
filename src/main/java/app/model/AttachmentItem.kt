package app.model

/** Fields of the object that AttachmentAdapter reads, by name, as the response gave them. */
data class AttachmentItem(
    val fields: Map<String, Any?>,
)
