package modules

import android.os.Bundle
import com.netflix.mediaclient.ui.NetflixActivity

/**
 * A module of the SDK's start-up ([app.startup.ModuleManager]): started when the SDK's session
 * starts, stopped when it stops, and told of the lifecycle of the SDK's screens ([NetflixActivity]).
 * Each callback does nothing unless the module overrides it.
 */
interface ActivityListener {
    fun start() {}

    fun stop() {}

    fun onActivityCreated(activity: NetflixActivity, savedInstanceState: Bundle?) {}

    fun onActivityStarted(activity: NetflixActivity) {}

    fun onActivityResumed(activity: NetflixActivity) {}

    fun onActivityPaused(activity: NetflixActivity) {}

    fun onActivityStopped(activity: NetflixActivity) {}

    fun onActivitySaveInstanceState(activity: NetflixActivity, outState: Bundle) {}

    fun onActivityDestroyed(activity: NetflixActivity) {}
}
