package app.profile

/** The outcome kinds of the player-identity (handle) calls. */
enum class ProfileErrorKind {
    SUCCESS, REJECTED, UNAVAILABLE, NETWORK_ERROR, FAILURE, UNEXPECTED_RESPONSE,
}
