package app.exception

import java.io.IOException

/** A GraphQL call that could not reach the backend (no network, time-out, refused connection). */
class ApiNetworkException(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
