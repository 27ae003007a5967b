/*
 * Boots the app's module listeners: a single random bucket from 1 to 100 is drawn per instance and
 * checked against each feature-flag threshold. Depending on the bucket, it installs a
 * SessionController as a lifecycle listener or registers a UI-visibility listener instead, and
 * optionally creates a NetworkCallTracker. It publishes itself to ComponentRegistry, then gathers
 * ZalvoZoSession configs into one session listener. ModuleManager, created first, owns the
 * listener list that every later step adds to.
 */
package app.startup

import android.content.Context
import app.di.ComponentRegistry
import app.zalvozo.ZalvoZoSession
import app.tracing.NetworkCallTracker
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.ui.UiVisibilityManager
import logging.LogConfig
import modules.FeatureFlags
import session.SessionController
import session.SessionSettings
import kotlin.random.Random

/**
 * Top-level app bootstrapper.
 *
 * Sets up listeners and performance hooks based on feature flag thresholds.
 */
class AppInitializer(
    context: Context,
    platform: NetflixPlatform,
    flags: FeatureFlags,
) : ComponentRegistry.Component {

    val lifecycle = ModuleManager(context)
    /**
     * Drawn once, so every flag is compared against the same value: with threshold 30, buckets 1
     * to 30 enable the feature, roughly 30% of instances; 0 or less never enables it, and 100 or
     * more always does.
     */
    val bucket = Random.nextInt(100) + 1

    var hub: SessionController? = null
    override var metrics: NetworkCallTracker? = null

    fun isInBucket(threshold: Int): Boolean {
        val shouldEnable = bucket <= threshold
        Log.d(
            logTag,
            "${ActivityLifecycleDispatcher.decryptString("")}$bucket${ActivityLifecycleDispatcher.decryptString("")}$threshold${ActivityLifecycleDispatcher.decryptString("")}$shouldEnable)"
        )
        return shouldEnable
    }

    init {
        // Exactly one branch runs, so an instance has either the hub or the UI-visibility
        // listener, never both.
        if (isInBucket(flags.sessionHubEnabled)) {
            // Callback 0 starts and callback 1 stops every listener in lifecycle, and the hub
            // itself joins that list.
            hub = SessionController(
                SessionSettings(),
                ModuleCallback(this, 0),
                ModuleCallback(this, 1)
            ).also(lifecycle.listeners::add)
        } else {
            UiVisibilityManager.registerUiVisibilityChangeListener(CipherCache(this))
        }

        if (isInBucket(flags.metricsEnabled)) {
            metrics = NetworkCallTracker()
        }
        // Set inside init, so the registry sees this instance before construction finishes; hub
        // and metrics are already set, but the session listener is not yet added.
        ComponentRegistry.component = this

        val configList = mutableListOf<SessionConfig>()

        // Each flag is checked on its own, yet all use the same bucket, so any flag with a
        // threshold at least as high as an enabled one is also enabled.
        if (isInBucket(flags.tenSecondEnabled)) {
            configList.add(ZalvoZoSession.tenSecondConfig)
        }
        if (isInBucket(flags.stopEnabled)) {
            configList.add(ZalvoZoSession.stopConfig)
        }
        if (isInBucket(flags.minuteEnabled)) {
            configList.add(ZalvoZoSession.minuteConfig)
        }
        if (isInBucket(flags.configsEnabled)) {
            configList.addAll(ZalvoZoSession.configs)
        }

        // The session is only created when at least one config was chosen.
        if (configList.isNotEmpty()) {
            val session = ZalvoZoSession(context, platform, configList)
            lifecycle.listeners.add(session)
        }
    }

    companion object : LogConfig(ActivityLifecycleDispatcher.decryptString(""))
}
