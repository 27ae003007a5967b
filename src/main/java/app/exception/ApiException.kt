package app.exception

/** A GraphQL request that failed (the identity code's name of [app.errors.ApiException]). */
typealias ApiException = app.errors.ApiException
