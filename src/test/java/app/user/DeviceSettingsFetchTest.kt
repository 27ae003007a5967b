package app.user

import app.agent.BaseAgent
import app.constants.ProfileGateStatus
import app.constants.UserState
import app.request.TransportStart
import app.settings.SharedLogoutState
import app.settings.UsageLimits
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start (the Application starts the platform; TransportStart adds the
 * transport's agents as the platform will): the user-info agent fetches the device's settings from
 * the backend stand-in over GraphQL/MSL and keeps them in its SettingsStore. The answer is read by
 * the first commit's adapters (ValueWrapperAdapter2, MultiFieldAdapter,
 * FlagsJsonAdapter, RecordAdapter, SwitchingJsonAdapter's types 10 and 20).
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingsFetchTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            TransportStart.backend
        }
    }

    @Test
    fun settingsTheBackendHoldsForTheDeviceAreFetchedAndSaved() {
        val backend = TransportStart.backend
        backend.store.put("deviceSettings", "*", mapOf(
            "logout" to mapOf("loggedOut" to true, "users" to listOf("u1")),
            "limits" to mapOf("maxStreams" to 4, "maxDownloads" to 2, "maxPCLimits" to 1, "maxMobile" to 3, "startedStreams" to 0, "startedDownloads" to 5),
            "state" to "MEMBER", "gate" to "SHOW", "flagOne" to true, "flagTwo" to false))
        TransportStart.agents()
        val agent = NetflixPlatformProvider.getNetflixPlatform()!!.getServices().getAgent(UserInfoAgent::class.java) as UserInfoAgent
        assertTrue((agent as BaseAgent).isReady())

        TransportStart.await(GlobalScope.async(Dispatchers.IO) { UserFetchCoroutine(ManagedAgent, agent).invoke() })

        val saved = agent.settings.loadSettings()
        assertEquals(UserState.MEMBER, saved.state)
        assertEquals(ProfileGateStatus.SHOW, saved.gate)
        assertEquals(true, saved.flagOne)
        assertEquals(SharedLogoutState(true, false, false, listOf("u1")), saved.logout) // absent parts merged with the defaults
        assertEquals(UsageLimits(4, 2, 1, 3, 0, 5), saved.limits)
        assertEquals(UserState.MEMBER, agent.settings.getSettings().state)
        val sent = backend.received.last { it.operationName == "DeviceSettings" }
        assertEquals(android.os.Build.MODEL.trim(), (sent.variables["device"] as Map<*, *>)["model"])
        backend.store.table("deviceSettings").clear()
    }

    @Test
    fun theFetchAtAStartUpdatesTheCachedSettingsThatNothingReadYet() {
        TransportStart.backend.store.put("deviceSettings", "*", mapOf("state" to "MEMBER", "gate" to "SHOW", "flagTwo" to true))
        GameStart.restart()
        val settings = (NetflixPlatformProvider.getNetflixPlatform()!!.getServices().getAgent(UserInfoAgent::class.java) as UserInfoAgent).settings

        GameStart.until { settings.cachedSettings?.flagTwo == true }

        TransportStart.backend.store.table("deviceSettings").clear()
        assertEquals(true, settings.cachedSettings?.flagTwo)
    }
}
