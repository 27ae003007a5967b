package app.gamepad

/**
 * The gameplay tracker's entry in the activity tracker's profile listeners: the activity tracker
 * resumes the tracker's gameplay when the first SDK activity starts and pauses it when the last one
 * stops (see app.status2.ActivityLifecycleTracker).
 */
class ButtonSize(@JvmField val tracker: GameplayTracker) {
    companion object {
        @JvmField val logTag: String = GameplayTracker.decode("")
        @JvmField val resumeReason: String = GameplayTracker.decode("")
        @JvmField val pauseReason: String = GameplayTracker.decode("")
        @JvmField val skipResumeMessage: String = GameplayTracker.decode("")
        @JvmField val skipPauseMessage: String = GameplayTracker.decode("")
        @JvmField val stopStateMessage: String = GameplayTracker.decode("")
        @JvmField val notForegroundMessage: String = GameplayTracker.decode("")
    }
}

/** The name GameplayTracker registers its profile listener under. */
typealias ProfileListener = ButtonSize
