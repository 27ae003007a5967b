package app.model

/** Response model read and written by RecordFieldsAdapter. */
data class RecordFields(
    val name: String,
    val tag: app.model.Tag2?,
)
