package app.device

import android.os.Build
import app.drm.MslAgent
import app.drm3.DeviceIdentity
import app.status2.StatusConstants
import com.bradeno.civvi.GameStart
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import com.netflix.nfgsdk.internal.storage.StoreRegistry
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shadows.ShadowMediaDrm
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * From the program's start: the platform's device-auth
 * agent checks the DRM on the Widevine stand-in, computes the device identity, makes the device id and keeps it in the shared
 * store (saving the SSO token there is checked at agent level, NgpDeviceAuthAgentTest: the shared
 * store outlives a test, and a token left there would change other tests' sign-in); and a start on
 * a device whose DRM plugin can't be made (the DRM and MSL error events it logs).
 */
@RunWith(RobolectricTestRunner::class)
class DeviceAuthFromStartTest {
    @After
    fun noSender() = Logger.setEventSender(null)

    private fun agent(): NgpDeviceAuthAgent {
        GameStart.awaitAgents()
        return NetflixPlatformProvider.getNetflixPlatform()!!.getServices().getAgent(DeviceAuthAgent::class.java) as NgpDeviceAuthAgent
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
        done.await(5, TimeUnit.SECONDS)
        return found
    }

    @Test
    fun theStartChecksTheDrmAndKeepsTheDeviceIdItMadeInTheSharedStore() {
        val agent = agent()
        assertTrue(agent.initStatus.isSuccess)
        GameStart.until { agent.getDeviceId() != null }
        val store = StoreRegistry.get(RuntimeEnvironment.getApplication())
        GameStart.until {
            (readStore { store.readDeviceIdStore(it) } as NgpStoreApi.NgpDeviceIdStoreBlob?)?.deviceIdToken == agent.getDeviceId()
        }
        assertEquals(agent.getDeviceId(), (readStore { store.readDeviceIdStore(it) } as NgpStoreApi.NgpDeviceIdStoreBlob).deviceIdToken)
        assertNotNull(agent.getDeviceId())
        // the device identity comes from the device Robolectric reports and the DRM's system id
        val fingerprint = agent.getDrmSession()
        assertEquals(DeviceIdentity.sanitize(Build.MANUFACTURER.take(5) + Build.MODEL.trim() + "22590"), fingerprint.sanitizedFingerprint)
        assertTrue(fingerprint.identityDescription.contains("systemId=22590"))
    }

    @Test
    fun aStartOnADeviceWhoseDrmPluginCantBeMadeReportsTheDrmErrorAndLogsItsEvents() {
        GameStart.awaitAgents()
        val events = ArrayList<JSONObject>()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                synchronized(events) { events.add(event) }
            }
        })
        ShadowMediaDrm.setCreateFails(true)
        // the game's process starts anew on that device
        NetflixGames::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

        val agent = agent()
        val msl = NetflixPlatformProvider.getNetflixPlatform()!!.getServices().getAgent(MslAgent::class.java) as MslAgent

        assertSame(StatusConstants.statusForUnsupportedScheme, agent.initStatus)
        assertTrue(msl.initStatus!!.statusCode.value < 0)
        val drmCodes = synchronized(events) {
            events.filter { it.optString("errorType") == "drm" }.map { it.getJSONObject("errorDetails").getString("errorCode") }
        }
        assertTrue(drmCodes.toString(), drmCodes.contains(StatusCode.DRM_UNSUPPORTED_SCHEME.code.toString()))
        assertTrue(drmCodes.toString(), drmCodes.contains(msl.initStatus!!.statusCode.value.toString()))
        // the start stops at the DRM check: no device id is made from the DRM that failed
        assertFalse(drmCodes.toString(), drmCodes.contains(StatusCode.DRM_FAILURE.code.toString()))
    }
}
