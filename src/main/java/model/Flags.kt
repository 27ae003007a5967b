package model

/** The flags FlagsJsonAdapter reads: the shared sign-out part of the device settings. */
typealias Flags = app.settings.SharedLogoutState
