package gamepad

/** The status request's callback under the name the app/status steps take it by. */
typealias ButtonComposables = ProgressContinuation
