package app.drm2

/**
 * State of the key sessions of a DRM session manager: IDLE when their keys are loaded, RESET when
 * MediaDrm dropped them (the queued ones must be restored before use), RELEASING while that runs.
 */
enum class ButtonSize {
    IDLE,
    RELEASING,
    RESET,
}

/** The name the MSL crypto context uses for the same states. */
typealias SessionState = ButtonSize
