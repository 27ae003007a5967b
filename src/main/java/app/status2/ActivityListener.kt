package app.status2

import android.app.Activity

/** A resume listener of the activity tracker that takes the resumed activity as onActivityResumed. */
interface ActivityListener : AgentReadyListener2 {
    fun onActivityResumed(activity: Activity)

    override fun onAgentReady(activity: Activity) = onActivityResumed(activity)
}
