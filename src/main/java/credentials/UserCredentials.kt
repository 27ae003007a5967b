package credentials

/** The user's MSL credentials: the user id and the user id token the MSL server issued for it. */
data class UserCredentials(val userId: String?, val userIdToken: String?)
