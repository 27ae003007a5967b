package models

/** Fields of the object that Attachments reads, by name, as the response gave them. */
data class AttachmentValue(
    val fields: Map<String, Any?>,
)
