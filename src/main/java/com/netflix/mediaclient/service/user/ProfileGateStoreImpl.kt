package com.netflix.mediaclient.service.user

import app.discovery.DiscoveryPlacement

/** The account agent's user service (what `UserInfoAgent.userService` makes) is the profile-gate store. */
typealias CredentialProvider = ProfileGateStore

/** The profile-gate store the player-access manager reads the discovery settings from. */
typealias ProfileGateStoreImpl = CredentialHolder

/** The discovery-menu part of the client configuration. */
data class DiscoveryConfig(val discoveryPlacement: DiscoveryPlacement?)

/** The current discovery configuration, replaced as a whole when the config is refreshed. */
class DiscoverySettings {
    @Volatile
    private var current = DiscoveryConfig(null)

    fun snapshot(): DiscoveryConfig = current

    fun update(config: DiscoveryConfig) {
        current = config
    }
}

/** Where the profile-gate store reads its discovery settings. */
class DiscoverySettingsProvider {
    val settings = DiscoverySettings()
}
