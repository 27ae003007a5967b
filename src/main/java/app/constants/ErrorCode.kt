package app.constants

/** Error codes of the GraphQL API's account operations, in the order StatusMapper maps them. */
enum class ErrorCode {
    INVALID_INPUT,
    NOT_FOUND,
    ALREADY_EXISTS,
    NOT_ALLOWED,
    RATE_LIMITED,
    UNAVAILABLE,
    TIMED_OUT,
    UNAUTHORIZED,
    CONFLICT,
    UNKNOWN;

    /** The code's name as the API sends it. */
    val code: String get() = name
}
