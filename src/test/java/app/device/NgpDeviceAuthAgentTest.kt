package app.device

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.agent.AgentRegistry
import app.drm2.DrmErrorHandler
import app.drm2.LicenseSessionHolder
import app.obvira.ObviRaImpl
import app.status2.StatusConstants
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import com.netflix.nfgsdk.internal.storage.StoreRegistry
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shadows.ShadowMediaDrm
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The device-auth agent on the Widevine stand-in: the DRM status it reports, the device
 * id it makes once and reads back through the shared NGP store, the SSO token it stores. Started as
 * the platform's registry starts it (the program's start builds the registry the same way).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NgpDeviceAuthAgentTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val platform = PlatformClientContext(context)

    @After
    fun noProvisioningServer() {
        System.clearProperty(ShadowMediaDrm.PROVISIONING_URL_SETTING)
    }

    private fun start(): NgpDeviceAuthAgent {
        val agent = NgpDeviceAuthAgent(platform, emptyList(), DrmErrorHandler(context), Dispatchers.Unconfined)
        AgentRegistry(platform).startAll(listOf(agent))
        return agent
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    private fun readStore(read: (NgpStoreApi.ReadListener) -> Unit): Any? {
        val done = CountDownLatch(1)
        var found: Any? = null
        read(object : NgpStoreApi.ReadListener {
            override fun isResponseValid(response: Any?) = response != null
            override fun onObviRaReadDone(response: Any?) {
                found = response
                done.countDown()
            }
        })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        return found
    }

    @Test
    fun startsWithWidevineAndMakesTheDeviceIdOnceThenReadsItBack() {
        val agent = start()
        waitFor("the DRM check") { agent.initStatus != null }
        assertTrue(agent.initStatus.isSuccess)
        assertNotNull(LicenseSessionHolder.instance)
        waitFor("the device id") { agent.getDeviceId() != null }
        val made = agent.getDeviceId()
        assertEquals(agent.getDrmSession().identityToken, made)
        val store = StoreRegistry.get(context)
        waitFor("the stored blob") {
            (readStore { store.readDeviceIdStore(it) } as NgpStoreApi.NgpDeviceIdStoreBlob?)?.deviceIdToken == made
        }

        // another start on a device whose DRM now gives another identity adopts the stored id
        ShadowMediaDrm.setDeviceUniqueId(ByteArray(32) { 5 })
        val again = start()
        waitFor("the device id read back") { again.getDeviceId() != null }
        assertTrue(again.getDrmSession().identityToken != made)
        assertEquals(made, again.getDeviceId())
    }

    @Test
    fun reportsTheDrmStatusOfAFailingPlugin() {
        ShadowMediaDrm.setCreateFails(true)
        assertEquals(StatusConstants.statusForUnsupportedScheme, start().initStatus)
        ShadowMediaDrm.reset()
        ShadowMediaDrm.setSchemeSupported(false)
        assertEquals(StatusConstants.statusForWidevineNotSupported, start().initStatus)
        ShadowMediaDrm.reset()
        ShadowMediaDrm.setDeviceUniqueId(null)
        assertEquals(StatusConstants.statusForPluginBadState, start().initStatus)
    }

    @Test
    fun anUnprovisionedDeviceIsProvisionedThroughTheServerOfTheSetting() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/provision") { exchange ->
            val body = "certificate".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            System.setProperty(ShadowMediaDrm.PROVISIONING_URL_SETTING, "http://127.0.0.1:${server.address.port}/provision")
            ShadowMediaDrm.setProvisioned(false)
            val agent = start()
            waitFor("provisioning") { agent.initStatus != null }
            assertTrue(ShadowMediaDrm.isProvisioned())
            assertTrue(agent.initStatus.isSuccess)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aFailedProvisioningIsReported() {
        ShadowMediaDrm.setProvisioned(false) // and no provisioning server set
        val agent = start()
        waitFor("provisioning") { agent.initStatus != null }
        assertEquals(StatusConstants.PROVISIONING_FAILED, agent.initStatus)
    }

    @Test
    fun savesTheSsoTokenForTheOtherGames() {
        val agent = start()
        waitFor("the device id") { agent.getDeviceId() != null }
        agent.saveSsoToken("sso-1")
        val store = StoreRegistry.get(context)
        waitFor("the stored token") {
            (readStore { store.readSsoStore(it) } as NgpStoreApi.NgpSsoStoreBlob?)?.ssoToken == "sso-1"
        }
    }
}
