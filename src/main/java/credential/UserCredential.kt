package credential

/** The MSL user a client-logging request is sent for ([credentials.UserCredentials]). */
typealias UserCredential = credentials.UserCredentials
