/*
 * Delivers the first resumed activity that passes the callback to a suspended coroutine, logging
 * every resume and the accepted one.
 */
package app.activity

import android.app.Activity
import app.status2.ActivityListener
import com.netflix.mediaclient.Log
import kotlin.coroutines.Continuation

class ActivityResumeListener(
    private val callback: (Activity) -> Boolean,
    private val continuation: Continuation<Activity?>,
) : ActivityListener {
    private var resumed = false

    override fun onActivityResumed(activity: Activity) {
        var message = filteredMessage + activity.componentName

        Log.a(tagName, message)

        // The resumed check comes first, so after the continuation has been resumed the callback
        // is no longer called and the continuation is never resumed twice.
        if (!resumed && callback(activity)) {
            resumed = true
            message = resumedMessage + activity.componentName

            Log.a(tagName, message)

            continuation.resumeWith(Result.success(activity))
        }
    }

    companion object {
        private val tagName = LeaderboardsFactory.decode("")
        private val resumedMessage = LeaderboardsFactory.decode("")
        private val filteredMessage = LeaderboardsFactory.decode("")
    }
}
