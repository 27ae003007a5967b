package agent

/**
 * What the user agent noted about this run's session for the logs: how the user came to be signed
 * in at start (login mode) and why the last sign-out happened.
 */
object SessionState {
    @JvmStatic
    @Volatile
    var loginMode: String? = null

    @Volatile
    private var lastLogoutReason: String? = null

    @JvmStatic
    val logoutReason: String? get() = lastLogoutReason

    @JvmStatic
    fun setLogoutReason(reason: String) {
        lastLogoutReason = reason
    }
}
