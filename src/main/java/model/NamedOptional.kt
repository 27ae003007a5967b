package model

/** Response model read and written by NamedOptionalAdapter and NamedOptionalJsonAdapter. */
data class NamedOptional(
    val key: String,
    val optionalValue: model.OptionalDetail?,
) {
    /** The names NamedOptionalJsonAdapter reads the two fields by. */
    val name: String get() = key
    val option: model.OptionalDetail? get() = optionalValue
}
