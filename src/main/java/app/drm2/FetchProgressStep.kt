package app.drm2

import app.drm4.KeySession
import app.status2.ActivityLifecycleTracker
import app.status2.ForegroundListener
import com.netflix.mediaclient.Log

/**
 * The key-session state of a DRM session manager: [state] and the key sessions whose MediaDrm
 * sessions were dropped and wait to be restored ([items]). While the app is in the background
 * MediaDrm may reclaim sessions, so going to the background marks the state RESET; coming back
 * with nothing queued makes it IDLE again.
 */
class FetchProgressStep(activityTracker: ActivityLifecycleTracker?) : ForegroundListener {
    @JvmField
    @Volatile
    var state: ButtonSize = ButtonSize.IDLE

    @JvmField
    val items: ArrayList<KeySession?> = ArrayList()

    init {
        activityTracker?.addListener(this)
    }

    /** Queues [keySession] for restoring and marks the state RESET. */
    @Synchronized
    fun queue(keySession: KeySession) {
        if (!items.contains(keySession)) {
            items.add(keySession)
        }
        state = ButtonSize.RESET
    }

    override fun onBackground() {
        Log.debug(DrmSessionManager.tag, "app in background: DRM sessions may be reclaimed")
        state = ButtonSize.RESET
    }

    @Synchronized
    override fun onForeground() {
        if (state == ButtonSize.RESET && items.isEmpty()) {
            state = ButtonSize.IDLE
        }
    }
}
