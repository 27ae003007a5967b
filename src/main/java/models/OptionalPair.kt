package models

/** Response model read and written by OptionalPairJsonAdapter. */
data class OptionalPair(
    val typename: String,
    val attachments: models.AttachmentValue?,
    val image: model.Image?,
)
