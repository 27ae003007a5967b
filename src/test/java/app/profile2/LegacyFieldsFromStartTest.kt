package app.profile2

import app.user.UserInfoAgent
import backend.BackendServer
import backend.SigninOperations
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issue 9 job 2 from the program's start with a signed-in player: the current profile's legacy
 * gamer access token and profile id (from the account the backend stand-in keeps) are handed out
 * only while the device's settings (backend DeviceSettings, legacy fields flag) allow them, else
 * the code's error -9.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyFieldsFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private val backend = BackendServer.shared()

    @After
    fun clearSettings() {
        backend.store.table("deviceSettings").remove("*")
    }

    @Suppress("UNCHECKED_CAST")
    private fun signedIn(login: String, settingOn: Boolean): com.netflix.games.player.profiles.CurrentProfile {
        SigninOperations.addAccount(backend, login, "pw", "guid-$login", "player-$login", "Leo")
        val profile = ((backend.store.get(SigninOperations.ACCOUNTS, login) as Map<String, Any?>)["profiles"] as List<MutableMap<String, Any?>>)[0]
        profile["gamerProfileId"] = "gp-$login"
        profile["gamerAccessToken"] = "token-$login"
        GameStart.signIn(backend, login, "pw")
        val info = NetflixPlatformProvider.getNetflixPlatform()!!.services.getAgent(UserInfoAgent::class.java) as UserInfoAgent
        GameStart.until { info.settingsLazy.value.getSettings().legacyFieldsEnabled == settingOn }
        return GameStart.sdk().profilesApi.getCurrentProfile().data!!
    }

    @Test
    fun theLegacyFieldsAreHandedOutWhenTheSettingIsOn() {
        backend.store.put("deviceSettings", "*", mapOf("flagOne" to false, "flagTwo" to true, "flagThree" to false, "flagFour" to false))
        val profile = signedIn("leo1@example.com", true)
        assertEquals("token-leo1@example.com", profile.getLegacyGamerAccessToken().data)
        assertEquals("gp-leo1@example.com", profile.getLegacyGamerProfileId().data)
    }

    @Test
    fun theLegacyFieldsAreRefusedWhenTheSettingIsOff() {
        val profile = signedIn("leo2@example.com", false)
        assertEquals(-9, profile.getLegacyGamerAccessToken().error!!.code)
        assertEquals(-9, profile.getLegacyGamerProfileId().error!!.code)
    }
}
