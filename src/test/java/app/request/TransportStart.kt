package app.request

import android.os.Looper
import app.agent.BaseAgent
import app.drm.MslAgent
import app.drm2.DrmErrorHandler
import app.user.UserInfoAgent
import backend.BackendServer
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import platform.PlatformConfig

/**
 * Test helper: the transport's agents as the program's platform runs them. The Application
 * (Civ6Application) starts the platform; until NetflixPlatform.createAgents starts the MSL,
 * GraphQL, user and user-info agents (they wait for UserAgentImpl), this adds them to the
 * platform's registry in the platform's order, once the device-auth agent is ready, with a
 * signed-out user agent when the platform has none.
 */
object TransportStart {
    val backend: BackendServer get() = BackendServer.shared()

    fun agents(): GraphQlAgent {
        backend
        val registry = NetflixPlatformProvider.getNetflixPlatform()!!.getServices()
        until { (registry.getAgent(DeviceAuthAgent::class.java) as BaseAgent).isReady() }
        if (registry.getAgent(GraphQlAgent::class.java) == null) {
            val context = NetflixPlatformProvider.getNetflixPlatform()!!.getClientContext()
            val added = mutableListOf<Agent>()
            if (registry.getAgent(UserAgent::class.java) == null) added += SignedOutUser(context)
            added += MslAgent(context, DrmErrorHandler(context.getAndroidContext()), emptyList<Any>())
            added += GraphQlAgent(context, emptyList<Any>(), PlatformConfig())
            added += UserInfoAgent(context, mutableListOf())
            registry.startAll(added)
        }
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
