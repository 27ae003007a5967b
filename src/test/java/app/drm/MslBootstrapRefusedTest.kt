package app.drm

import app.status2.StatusConstants
import backend.BackendServer
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The MSL bootstrap's error path from the program's start: the backend answers the MSL agent's bootstrap
 * (all four of its attempts, and whatever an earlier test's platform still sends there) with MSL error 207007; the agent maps the error header's code and
 * reports that status as its start, without a master token; an error code it does not map is reported as a DRM error.
 */
@RunWith(RobolectricTestRunner::class)
class MslBootstrapRefusedTest {
    companion object {
        @BeforeClass @JvmStatic
        fun refuseTheBootstrap() {
            BackendServer.shared().refuseAt(BackendServer.MSL_PATH, 207007, "device must re-register", 40)
        }

        @AfterClass @JvmStatic
        fun answerAgain() {
            BackendServer.shared().stopRefusing()
        }
    }

    @Test
    fun aRefusedBootstrapReportsTheMappedMslErrorAsTheAgentsStart() {
        GameStart.awaitAgents()
        val agent = NetflixPlatformProvider.getNetflixPlatform()!!.getServices().getAgent(MslAgent::class.java) as MslAgent

        assertSame(StatusConstants.MSL_ERROR_207007, agent.getInitStatus())
        assertNull(agent.mslClient.store.getNewestMasterToken())
    }

    @Test
    fun aBootstrapRefusedWithAnMslErrorTheAgentDoesNotMapReportsADrmError() {
        GameStart.awaitAgents()
        val backend = BackendServer.shared()
        backend.stopRefusing().refuseAt(BackendServer.MSL_PATH, 207003, "try again", 40)
        try {
            // a process start whose bootstrap (no master token kept yet) the backend refuses with an error code of no mapping
            GameStart.restart()
            GameStart.awaitAgents()
            val agent = NetflixPlatformProvider.getNetflixPlatform()!!.getServices().getAgent(MslAgent::class.java) as MslAgent

            assertSame(StatusConstants.DRM_ERROR, agent.getInitStatus())
            assertNull(agent.mslClient.store.getNewestMasterToken())
        } finally {
            backend.stopRefusing()
            refuseTheBootstrap()
        }
    }
}
