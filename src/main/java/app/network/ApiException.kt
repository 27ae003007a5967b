package app.network

/** A GraphQL request that failed (the backend answered with errors, or no answer could be read). */
typealias ApiException = app.errors.ApiException

/** A GraphQL request that failed because the backend could not be reached. */
typealias NetworkException = app.errors.NetworkException
