package app.model

/** Response model read and written by OptionalNameAdapter. */
data class ItemModel(
    val name: String,
    val optional: OptionalName?,
)
