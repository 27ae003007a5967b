package app.constants

/** An enum that VariantAdapter (kind 16) reads and writes by its wire value [text]; a value no constant has reads as FALLBACK. */
enum class TertiaryKind(val text: String) {
    FALLBACK("UNKNOWN__"),
    ;
}
