package scratch

import app.drm.MslAgent
import app.drm2.DrmErrorHandler
import app.request.GraphQlAgent
import app.user.UserInfoAgent
import app.agent.BaseAgent
import backend.BackendServer
import com.netflix.mediaclient.service.NetflixPlatformProvider
import platform.PlatformConfig
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import kotlinx.coroutines.async

@RunWith(RobolectricTestRunner::class)
class ScratchChainTest {
    companion object {
        lateinit var backend: BackendServer
        @BeforeClass @JvmStatic fun up() { backend = BackendServer.start().pointProgramAtIt() }
        @AfterClass @JvmStatic fun down() { backend.close() }
    }

    @Test
    fun chain() {
        val platform = NetflixPlatformProvider.getNetflixPlatform()!!
        val registry = platform.getServices()
        println("AGENTS " + registry.agentList.map { it.javaClass.simpleName + ":" + (it as? BaseAgent)?.isReady() })
        for (i in 0 until 50) { shadowOf(Looper.getMainLooper()).idle(); if ((registry.agentList[2] as BaseAgent).isReady()) break; Thread.sleep(100) }
        println("AGENTS " + registry.agentList.map { it.javaClass.simpleName + ":" + (it as? BaseAgent)?.isReady() })
        val ctx = platform.getClientContext()
        val msl = MslAgent(ctx, DrmErrorHandler(ctx.getAndroidContext()), emptyList<Any>())
        val gql = GraphQlAgent(ctx, emptyList<Any>(), PlatformConfig())
        val user = FakeUser(ctx)
        val info = UserInfoAgent(ctx, mutableListOf())
        val added = listOf(user, msl, gql, info)
        try {
            registry.startAll(added)
        } catch (t: Throwable) { println("START FAILED"); t.printStackTrace(System.out) }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(3000)
        shadowOf(Looper.getMainLooper()).idle()
        println("AGENTS " + registry.agentList.map { it.javaClass.simpleName + ":" + (it as? BaseAgent)?.isReady() + ":" + (it as? BaseAgent)?.getInitStatus() })
        try {
            val d = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) { network.graphql.GraphQlFetcher(info.collectDeviceInfo(), gql.graphQlRepository!!).fetchData() }
            for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idle(); if (d.isCompleted) break; Thread.sleep(100) }
            println("FETCHED " + kotlinx.coroutines.runBlocking { d.await() })
        } catch (t: Throwable) { println("FETCH FAILED"); t.printStackTrace(System.out) }
        println("RECEIVED " + backend.received); println("SETTINGS " + info.settings.getSettings())
    }
}
