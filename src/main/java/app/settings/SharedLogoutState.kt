package app.settings

/**
 * The shared sign-out part of the device settings; a null field falls back to the defaults. The
 * answer's adapter (FlagsJsonAdapter) reads it as model.Flags: [first], [second], [third], [list].
 */
data class SharedLogoutState(
    val loggedOut: Boolean?,
    val sessionExpired: Boolean?,
    val forced: Boolean?,
    val users: List<String?>?,
) {
    val first: Boolean? get() = loggedOut
    val second: Boolean? get() = sessionExpired
    val third: Boolean? get() = forced
    val list: List<String?>? get() = users
}
