package com.netflix.mediaclient.ui.api

/** Why the profile gate is shown (its name travels in the SDK activity's intent). */
@Suppress("EnumEntryName")
enum class ProfileGateReason {
    unknown, checkAccessProfileReselectionRequired, ssoTokenSignIn
}
