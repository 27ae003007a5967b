package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import credentials.UserCredentials

/** The MSL credentials of one profile whose user id token MSL keeps under the profile's guid. */
class ProfileCredentialRegistry(private val profileGuid: String?) : MSLUserCredentialRegistry {
    override fun getCredentials(): UserCredentials? = null

    override fun getToken(): String? = profileGuid
}
