package app.exception

/** A GraphQL call that could not reach the backend (no network, time-out, refused connection). */
class ApiNetworkException(message: String? = null, cause: Throwable? = null) :
    app.errors.NetworkException(message, cause)
