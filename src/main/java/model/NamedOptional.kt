package model

/** Response model read and written by NamedOptionalAdapter. */
data class NamedOptional(
    val key: String,
    val optionalValue: model.OptionalDetail?,
)
