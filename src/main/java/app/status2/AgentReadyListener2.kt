package app.status2

import android.app.Activity

/** Told by the activity tracker (ActivityLifecycleTracker.resumeListeners) of the activity that resumed. */
interface AgentReadyListener2 {
    fun onAgentReady(activity: Activity)
}
