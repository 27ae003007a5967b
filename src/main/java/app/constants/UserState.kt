package app.constants

/** The account state the device settings report. */
enum class UserState {
    DEFAULT,
    MEMBER,
    FORMER_MEMBER,
    NON_MEMBER,
}
