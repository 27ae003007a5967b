package model

/** Response model read and written by NamedValueJsonAdapter2. */
data class RecordFields(
    val text: String,
    val section: model.Section,
)
