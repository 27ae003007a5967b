package app.constants

/**
 * The kinds of failure the GraphQL login/profile operations report, in the order
 * StatusMapper2.toStatus maps them to status codes.
 */
enum class StatusKind {
    INVALID_CREDENTIALS,
    ACCOUNT_ON_HOLD,
    NEVER_MEMBER,
    UNKNOWN_ERROR,
    FORMER_MEMBER,
    PROFILE_LOCKED,
    PROFILE_NOT_FOUND,
    THROTTLED,
    PASSWORD_RESET_REQUIRED,
    NOT_ELIGIBLE,
    APP_UPDATE_REQUIRED,
    DEVICE_NOT_ALLOWED,
    SERVER_ERROR,
    SESSION_EXPIRED,
    GAME_UPDATE_REQUIRED,
    UNRECOGNIZED,
}
