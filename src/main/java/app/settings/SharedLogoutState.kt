package app.settings

/** The shared sign-out part of the device settings; a null field falls back to the defaults. */
data class SharedLogoutState(
    val loggedOut: Boolean?,
    val sessionExpired: Boolean?,
    val forced: Boolean?,
    val users: List<String>?,
)
