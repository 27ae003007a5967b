/*
 * Keeps a DialogController's tracked activity in step with the app lifecycle. A resumed activity
 * that differs from the tracked one triggers a show request. Pausing the tracked activity cancels
 * its job and closes the dialog.
 */
package achievement.notification

import android.app.Activity
import app.status2.ActivityLifecycleAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActivityLifecycleObserver(
    private val host: DialogController,
) : ActivityLifecycleAdapter() {

    override fun onActivityResumed(activity: Activity) {
        val curRef = host.activityRef?.get()
        if (curRef != activity) {
            host.show(activity, 500L)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val curRef = host.activityRef?.get()
        // activityRef is cleared first, so resuming the same activity later counts as new and
        // shows again.
        if (curRef == activity) {
            host.activityRef = null
            host.job?.cancel(null)
            host.job = null
            // The dismissal is dispatched to Dispatchers.Main and runs after this callback
            // returns.
            CoroutineScope(Dispatchers.Main).launch {
                host.dismissDialog()
            }
        }
    }

    companion object {
        init {
            // Loading this class resets the controller's guard value to 8663.
            AchievementNotificationController.stateSeed = 8663
        }
    }
}
