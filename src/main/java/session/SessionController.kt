package session

import com.netflix.mediaclient.ui.NetflixActivity
import modules.ActivityListener

/**
 * The SDK's session hub: the SDK's session runs while at least one of its screens
 * ([NetflixActivity]) is started. The first screen to start starts it ([onStart]); when the last
 * one stops it stops ([onStop]), unless [settings] says a screen stopped only to be re-created
 * for a configuration change (rotation) is still the same session.
 */
class SessionController(
    private val settings: SessionSettings,
    private val onStart: () -> Unit,
    private val onStop: () -> Unit,
) : ActivityListener {
    private val started = HashSet<Int>()

    @Volatile
    var inSession = false
        private set

    override fun onActivityStarted(activity: NetflixActivity) {
        val first = synchronized(started) { started.add(System.identityHashCode(activity)) && !inSession.also { inSession = true } }
        if (first) onStart()
    }

    override fun onActivityStopped(activity: NetflixActivity) {
        val last = synchronized(started) {
            started.remove(System.identityHashCode(activity))
            val ends = started.isEmpty() && inSession && !(settings.keepSessionOnConfigurationChange && activity.isChangingConfigurations)
            if (ends) inSession = false
            ends
        }
        if (last) onStop()
    }
}
