package app.request

import android.os.Looper
import app.agent.BaseAgent
import backend.BackendServer
import com.netflix.mediaclient.service.NetflixPlatformProvider
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: the transport's agents as the program's start runs them (the Application starts
 * the platform, which starts the MSL, GraphQL, user and user-info agents), pointed at the backend
 * stand-in shared by the test process.
 */
object TransportStart {
    val backend: BackendServer get() = BackendServer.shared()

    /** The platform's GraphQL agent, once the platform has started all its agents. */
    fun agents(): GraphQlAgent {
        backend
        com.bradeno.civvi.GameStart.application()
        val registry = NetflixPlatformProvider.getNetflixPlatform()!!.getServices()
        until { (registry.agentList.last() as BaseAgent).getInitStatus() != null }
        return registry.getAgent(GraphQlAgent::class.java) as GraphQlAgent
    }

    /** Runs the main looper (Volley's delivery) until [done], at most 10 s. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun <T> await(result: Deferred<T>): T {
        until { result.isCompleted }
        return runBlocking { result.await() }
    }
}
