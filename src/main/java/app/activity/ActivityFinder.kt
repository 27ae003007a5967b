/*
 * Returns an Activity that matches a caller's predicate. If the tracker's current activity matches
 * and is not unavailable, it is returned at once. Otherwise an ActivityResumeListener is added to
 * the tracker's resumeListeners, and the coroutine suspends until the continuation is resumed or
 * five seconds pass. Any Exception, including the timeout, gives null, and the listener is removed
 * in finally whatever the outcome.
 */
package app.activity

import android.app.Activity
import app.status2.ActivityLifecycleTracker
import app.status2.ActivityListener
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.ActivityUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class ActivityFinder(private val activityProvider: ActivityLifecycleTracker) : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * Passed to withTimeout; once it elapses, the pending wait is cancelled and findActivity
     * returns null.
     */
    private val timeoutMillis = 5_000L

    suspend fun findActivity(predicate: (Activity) -> Boolean): Activity? {
        val errorPrefix = EncodedStrings.decode("")

        // Check if we already have a matching activity
        activityProvider.currentActivity?.let { activity ->
            if (predicate(activity) && !ActivityUtils.isUnavailable(activity)) {
                Log.debug(EncodedStrings.decode(""), EncodedStrings.decode("") + activity.componentName)
                return activity
            }
            Log.debug(EncodedStrings.decode(""), EncodedStrings.decode("") + activity + EncodedStrings.decode(""))
        }

        // Otherwise wait, up to the timeout, for a registered listener to deliver one
        var listener: ActivityListener? = null
        return try {
            withTimeout(timeoutMillis) {
                // The continuation is handed to the listener, and the coroutine stays suspended
                // until something resumes it or the timeout cancels it.
                suspendCancellableCoroutine<Activity?> { continuation ->
                    val resumeListener = ActivityResumeListener(predicate, continuation)
                    // Stored outside the lambda so the finally block can unregister it after a
                    // resume, a timeout or an error.
                    listener = resumeListener
                    activityProvider.resumeListeners.add(resumeListener)
                    Log.debug(EncodedStrings.decode(""), EncodedStrings.decode(""))
                }
            }
        } catch (e: Exception) {
            Log.error(EncodedStrings.decode(""), errorPrefix + e.message)
            null
        } finally {
            // This runs on every exit path, so a finished or abandoned call does not leave its
            // listener in the tracker's list.
            listener?.let { activityProvider.resumeListeners.remove(it) }
            Log.debug(EncodedStrings.decode(""), EncodedStrings.decode(""))
        }
    }
}
