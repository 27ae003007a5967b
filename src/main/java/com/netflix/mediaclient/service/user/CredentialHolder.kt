package com.netflix.mediaclient.service.user

import app.user.AccountAgent
import app.user.UserInfoAgent

class CredentialHolder(registry: UserInfoAgent) : CredentialProvider {
    val registry: AccountAgent = registry
    var flag = false

    /** The discovery configuration (read by the pre-play menu decision). */
    val settingsProvider = DiscoverySettingsProvider()

    /** True when the discovery menu is switched off (this account). */
    @Volatile
    var discoveryDisabled = false

    /** True when the gate was put aside for this session (the same as [flag]). */
    val suppressed: Boolean get() = flag

    /** The configuration agent the gate settings are read from. */
    val configAgent: UserInfoAgent get() = registry as UserInfoAgent

    /** [flag] is set once the player chose a profile in this session. */
    override fun isProfileGateSuppressed(): Boolean = flag
}
