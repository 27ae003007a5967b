package app.lifecycle

import android.os.Bundle
import com.netflix.mediaclient.ui.NetflixActivity

/**
 * A start-up module ([modules.ActivityListener]) that thinks in foreground and background: the
 * SDK session's start brings it to the foreground, its stop sends it to the background; an SDK
 * screen is attached when it is created and detached when it is destroyed.
 */
interface ActivityListener : modules.ActivityListener {
    fun onForeground()

    fun onBackground()

    fun onActivityAttached(activity: NetflixActivity)

    fun onActivityDetached(activity: NetflixActivity)

    fun onActivitySaveState(activity: NetflixActivity, outState: Bundle)

    override fun start() = onForeground()

    override fun stop() = onBackground()

    override fun onActivityCreated(activity: NetflixActivity, savedInstanceState: Bundle?) = onActivityAttached(activity)

    override fun onActivityDestroyed(activity: NetflixActivity) = onActivityDetached(activity)

    override fun onActivitySaveInstanceState(activity: NetflixActivity, outState: Bundle) = onActivitySaveState(activity, outState)
}
