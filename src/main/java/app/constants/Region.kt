package app.constants

/** The region MultiFieldAdapter reads with SwitchingJsonAdapter's type 10. */
typealias Region = SharedLogoutState
