package app.errors

/** A GraphQL request that could not reach the backend (the identity code's name of it). */
typealias ApiNetworkException = app.exception.ApiNetworkException
