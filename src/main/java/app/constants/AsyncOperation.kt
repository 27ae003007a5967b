package app.constants

/**
 * An enum that SwitchingJsonAdapter reads by its wire value; a value no constant has reads as UNKNOWN.
 * The game-detail page request filters its lists by it (STARTED, FINISHED).
 */
enum class AsyncOperation(val value: String) {
    UNKNOWN("UNKNOWN__"),
    STARTED("STARTED"),
    FINISHED("FINISHED"),
    ;
}
