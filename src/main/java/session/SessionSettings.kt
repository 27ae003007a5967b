package session

/** How the session hub ([SessionController]) counts the SDK's screens. */
class SessionSettings(
    /** A screen stopped only to be re-created (a configuration change) does not end the session. */
    val keepSessionOnConfigurationChange: Boolean = true,
)
