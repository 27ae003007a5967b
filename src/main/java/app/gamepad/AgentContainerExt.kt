package app.gamepad

import app.agent.AgentContainer
import app.agent.AgentProvider
import app.playeraccess.lifecycle
import app.status2.ActivityLifecycleTracker

/** The platform's activity tracker (the agent provider's, made on first use). */
internal val AgentContainer.lifecycleTracker: ActivityLifecycleTracker
    get() = (this as AgentProvider).lifecycle
