package app.constants

import com.apollographql.apollo3.api.Optional

/** The device-settings query's variables: the device the settings are fetched for, when known. */
data class UserData(val device: Optional<AuthConfig?>)
