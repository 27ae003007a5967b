package app.tracing

import app.agent.AgentProvider
import app.status2.ActivityLifecycleTracker

/**
 * The activity tracker the platform keeps on its agent provider (the statusReporter), if one was
 * made; the data-access tracer reads from it whether the app is in the foreground.
 */
internal val AgentProvider.activityTracker: ActivityLifecycleTracker?
    get() = statusReporter as? ActivityLifecycleTracker
