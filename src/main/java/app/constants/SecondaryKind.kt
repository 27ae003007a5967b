package app.constants

/** An enum that VariantAdapter (kind 12) reads and writes by its wire value [text]; a value no constant has reads as FALLBACK. */
enum class SecondaryKind(val text: String) {
    FALLBACK("UNKNOWN__"),
    ;
}
