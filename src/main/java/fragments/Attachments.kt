package fragments

/** Fields of the object that AttachmentsHelper reads, by name, as the response gave them. */
data class Attachments(
    val fields: Map<String, Any?>,
)
