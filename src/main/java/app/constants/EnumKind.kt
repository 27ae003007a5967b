package app.constants

/**
 * The kind that EnumPairAdapter reads by its key. A key that no constant has reads as [UNKNOWN]
 * (Apollo's name for a value the client doesn't know).
 */
enum class EnumKind(val key: String) {
    UNKNOWN("UNKNOWN__"),
}
