package app.exception

/** A GraphQL request the backend answered with errors ([app.api.error.ApiRequestException]). */
typealias ApiRequestException = app.api.error.ApiRequestException
