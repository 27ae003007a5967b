package workflow

import com.netflix.mediaclient.android.app.Status

/**
 * One way the user agent finishes its start (no stored profile, a profile whose MSL user token is
 * kept, a profile to reload): [start] runs it and the outcome goes to [listener] (the agent).
 */
abstract class InitWorkflow {
    var listener: agent.BaseAgent? = null

    abstract fun start()

    protected fun done(status: Status) {
        listener?.onInitWorkflowDone(status)
    }
}
