package app.api.error

/** A GraphQL request that failed (unreachable backend, or an answer with errors or none readable). */
typealias ApiException = app.errors.ApiException

/** A GraphQL request the backend answered with errors (the request was refused). */
class ApiRequestException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) :
    app.errors.ApiException(message, cause)
