package app.constants

/** The currency MultiFieldAdapter reads with SwitchingJsonAdapter's type 20. */
typealias Currency = ProfileGateStatus
