package initflow

import app.agent.AgentProvider
import app.status2.StatusConstants
import workflow.InitWorkflow

/**
 * Start with a stored profile whose MSL user id token is kept: the profile is restored as it was
 * stored (the user agent made it current before), and the user agent is ready.
 */
class RestoreProfileInitWorkflow(val provider: AgentProvider) : InitWorkflow() {
    override fun start() {
        done(StatusConstants.OK)
    }

    companion object {
        const val TAG = "nf_init_restore_profile"
        const val START_MESSAGE = "restoring the stored profile"
    }
}
