package app.errors

/** A GraphQL request that failed because the backend could not be reached. */
open class NetworkException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) :
    ApiException(message, cause)
