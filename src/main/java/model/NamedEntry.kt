package model

/** Response model read and written by NamedEntryAdapter. */
data class NamedEntry(
    val key: String,
    val optionalValue: OptionalValue?,
)
