package app.settings

import app.constants.ProfileGateStatus
import app.constants.UserState

/** The device settings the user agent fetches and SettingsStore keeps (every part may be absent). */
data class NestedValue(
    val logout: SharedLogoutState?,
    val limits: UsageLimits?,
    val state: UserState?,
    val gate: ProfileGateStatus?,
    val flagOne: Boolean?,
    val flagTwo: Boolean?,
    val flagThree: Boolean?,
    val flagFour: Boolean?,
    /** Where the games menu shows before play (answered beside the settings, see GraphQlRequest). */
    val discoveryPlacement: app.discovery.DiscoveryPlacement? = null,
) {
    // the names the answer's adapter (MultiFieldAdapter) gives the parts
    val flags: SharedLogoutState? get() = logout
    val record: UsageLimits? get() = limits
    val region: UserState? get() = state
    val currency: ProfileGateStatus? get() = gate
    val enabledA: Boolean? get() = flagOne
    val enabledB: Boolean? get() = flagTwo
    val enabledC: Boolean? get() = flagThree
    val enabledD: Boolean? get() = flagFour

    /** Whether the player's telemetry may carry attribution: the first flag, off by default. */
    val enablePlayerAttribution: Boolean?
        get() = flagOne

    /** Whether the legacy profile fields (gamer access token, gamer profile id) are served: the second flag, off by default. */
    val legacyFieldsEnabled: Boolean?
        get() = flagTwo

    /** The sign-in settings: the shared sign-out follows the third flag, SSO the fourth (both on by default). */
    val loginSettings: LoginSettings
        get() = LoginSettings(sharedLogoutDisabled = flagThree == false, ssoDisabled = flagFour == false)

    /** What is shown before play: SHOW forces the profile gate, SKIP goes to the games menu instead. */
    val profileGateMode: settings.ProfileGateMode
        get() = when (gate) {
            ProfileGateStatus.SHOW -> settings.ProfileGateMode.GATE
            ProfileGateStatus.SKIP -> settings.ProfileGateMode.MENU
            else -> settings.ProfileGateMode.DEFAULT
        }
}
