package E4

/** Why a support-SDK network call failed. */
enum class ErrorCode {
    AUTH_TOKEN_NOT_PROVIDED,
    INVALID_AUTH_TOKEN,
    NETWORK_FAILURE,
}
