package com.netflix.mediaclient.service.msl

import credentials.UserCredentials

/** Hands MSL the user's credentials (and the token kept for them) for user-authenticated messages. */
interface MSLUserCredentialRegistry {
    fun getCredentials(): UserCredentials?
    fun getToken(): String?
}
