package app.constants

/** The account state the device settings report ([value] on the wire, SwitchingJsonAdapter's type 10). */
enum class UserState {
    DEFAULT,
    MEMBER,
    FORMER_MEMBER,
    NON_MEMBER,
    ;

    val value: String get() = name

    companion object {
        /** The state whose wire value is [value], else DEFAULT. */
        @JvmStatic
        fun parse(value: String): UserState = values().firstOrNull { it.value == value } ?: DEFAULT
    }
}
