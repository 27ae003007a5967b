package app.errors

/** A GraphQL request that failed: the backend answered with errors, or no answer could be read. */
open class ApiException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) :
    Exception(message, cause)
