package app.constants

/** The enum of SwitchingJsonAdapter's type 10 (written as SessionKind, read by parse): the account state of the device settings. */
typealias SharedLogoutState = UserState
