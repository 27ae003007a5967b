package app.constants

/** The enum of SwitchingJsonAdapter's type 10 (written as SessionKind): parse reads it by its wire value. */
enum class SharedLogoutState(val value: String) {
    UNKNOWN("UNKNOWN__"),
    ;

    companion object {
        /** The constant whose value is [value], else UNKNOWN. */
        @JvmStatic
        fun parse(value: String): SharedLogoutState = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
