package app.constants

/** An enum that SwitchingJsonAdapter reads by its wire value; a value no constant has reads as UNKNOWN. */
enum class Level(val value: String) {
    UNKNOWN("UNKNOWN__"),
    ;
}
