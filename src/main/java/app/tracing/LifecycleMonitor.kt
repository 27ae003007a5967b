package app.tracing

import app.status2.ActivityLifecycleTracker
import com.netflix.mediaclient.service.NetflixPlatform

/** The platform's view of the app's activities, as the data-access tracer reads it. */
class LifecycleMonitor(val activityTracker: ActivityLifecycleTracker?)

/** The platform's lifecycle monitor: the activity tracker its agent provider keeps. */
val NetflixPlatform.lifecycleMonitor: LifecycleMonitor
    get() = LifecycleMonitor(agentProvider.statusReporter as? ActivityLifecycleTracker)
