package app.constants

/** SwitchingJsonAdapter's type 10 as it writes it (SharedLogoutState as it reads it). */
typealias SessionKind = SharedLogoutState
