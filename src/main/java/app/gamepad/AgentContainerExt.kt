package app.gamepad

import app.agent.AgentContainer
import app.agent.AgentProvider
import app.status2.ActivityLifecycleTracker

/** The platform's activity tracker, which the agent provider holds as its status reporter. */
internal val AgentContainer.lifecycleTracker: ActivityLifecycleTracker
    get() = (this as AgentProvider).statusReporter as ActivityLifecycleTracker
