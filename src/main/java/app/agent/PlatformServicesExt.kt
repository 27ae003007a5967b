package app.agent


import app.status2.ActivityLifecycleTracker

/**
 * The platform's activity tracker (kept as the provider's statusReporter), made and registered
 * with the application on first use.
 */
val AgentProvider.lifecycle: ActivityLifecycleTracker
    get() = synchronized(this) {
        statusReporter as? ActivityLifecycleTracker
            ?: ActivityLifecycleTracker(AgentRegistry.getPlatformClientContext()).also { statusReporter = it }
    }
