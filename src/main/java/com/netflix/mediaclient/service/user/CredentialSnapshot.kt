package com.netflix.mediaclient.service.user

/**
 * The account being signed out, taken before the sign-out clears it: its user id, the token
 * (given, or the registry's) and the registry. The logout request sends what the last one holds.
 */
class CredentialSnapshot(val userId: String?, token: String?, val registry: SsoUserCredentialRegistry) {
    val token: String? = token ?: registry.getToken()

    init {
        last = this
    }

    companion object {
        /** The snapshot the running sign-out took. */
        @JvmStatic
        @Volatile
        var last: CredentialSnapshot? = null
    }
}
