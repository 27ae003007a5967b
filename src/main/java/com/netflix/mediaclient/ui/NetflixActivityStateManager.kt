package com.netflix.mediaclient.ui

import android.app.Activity
import java.lang.ref.WeakReference

/** Keeps which SDK screens are alive and which activity started last. */
object NetflixActivityStateManager {

    /** The SDK screens that name themselves. */
    enum class NetflixActivityName { SdkAuthActivity, ExternalLinkActivity, ProfilesGateActivity, MenuActivity, AchievementsActivity }

    private val alive = java.util.concurrent.ConcurrentHashMap<NetflixActivityName, Int>()
    @Volatile
    private var lastStarted: WeakReference<Activity>? = null

    /** Called by the activity tracker for every activity that starts. */
    @JvmStatic
    fun onAnyActivityStart(activity: Activity) {
        lastStarted = WeakReference(activity)
    }

    /** The activity that started last, while it is alive. */
    @JvmStatic
    fun lastStartedActivity(): Activity? = lastStarted?.get()

    internal fun onCreated(activity: NetflixActivity) {
        activity.getNetflixActivityName()?.let { name -> alive.merge(name, 1, Int::plus) }
    }

    internal fun onDestroyed(activity: NetflixActivity) {
        activity.getNetflixActivityName()?.let { name -> alive.computeIfPresent(name) { _, n -> if (n > 1) n - 1 else null } }
    }

    /** True while a screen of [name] exists. */
    @JvmStatic
    fun isAlive(name: NetflixActivityName): Boolean = (alive[name] ?: 0) > 0
}
