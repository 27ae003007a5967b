package app.settings

/** The sign-in part of the device settings: whether the shared sign-out and the SSO sign-in are switched off. */
data class LoginSettings(
    val sharedLogoutDisabled: Boolean?,
    val ssoDisabled: Boolean?,
)
