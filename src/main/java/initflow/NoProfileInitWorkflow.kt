package initflow

import app.agent.AgentContainer
import app.status2.StatusConstants
import workflow.InitWorkflow

/** Start with no stored profile: nobody is signed in, and the user agent is ready at once. */
class NoProfileInitWorkflow(val agentContainer: AgentContainer) : InitWorkflow() {
    override fun start() {
        done(StatusConstants.OK)
    }

    companion object {
        const val TAG = "nf_init_no_profile"
        const val START_MESSAGE = "starting without a profile"
    }
}
