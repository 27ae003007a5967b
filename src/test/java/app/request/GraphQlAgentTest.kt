package app.request

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.agent.AgentContainer
import app.agent.BaseAgent
import app.drm.DrmAgent
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import com.netflix.nfgsdk.internal.PlatformClientContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import platform.PlatformConfig

/** The GraphQL agent at logic level (the platform's start is not in the build yet). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GraphQlAgentTest {

    private class Drm(context: PlatformClientContext) : BaseAgent(context, emptyList<Any>()), DrmAgent {
        override fun getAgentName(): String = "drm"
        override fun getGraphQLRepository() = throw IllegalStateException()
    }

    private class Plain : MSLVolleyRequest() {
        override fun createResult(response: HashMap<Any, Any>) = null
        override fun onFailure(status: NetflixStatus) {}
        override fun onSuccess(response: Any?) {}
        override fun onRequestReady() {}
    }

    @Test
    fun requestsWaitForTheDrmAgentAndAreDroppedIfItFails() {
        val context = PlatformClientContext(ApplicationProvider.getApplicationContext())
        val container = AgentContainer()
        val agent = GraphQlAgent(context, emptyList<Any>(), PlatformConfig())
        container.register(Drm(context))
        container.register(agent)
        agent.attachAgent(container)
        val request = Plain()
        assertFalse(agent.enqueue(request))
        assertFalse(agent.enqueue(null))
        assertEquals(listOf(request), agent.pendingRequests.toList())
        agent.readyListener.onFailed()
        assertTrue(agent.pendingRequests.isEmpty())
    }
}
