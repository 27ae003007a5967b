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

    /** [flag] is set once the player chose a profile in this session. */
    override fun isProfileGateSuppressed(): Boolean = flag
}
