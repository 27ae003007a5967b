package app.playeraccess

import app.agent.AgentProvider
import app.agent.lifecycle as platformLifecycle
import app.status2.ActivityLifecycleTracker

/** The platform's activity tracker, as the access manager reads it (`platform.services.lifecycle`). */
internal val AgentProvider.lifecycle: ActivityLifecycleTracker
    get() = platformLifecycle
