package credential

/** The MSL user a request is sent for ([credentials.UserCredentials]). */
typealias ProgressContinuation = credentials.UserCredentials
