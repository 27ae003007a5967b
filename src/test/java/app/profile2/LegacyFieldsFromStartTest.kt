package app.profile2

import app.user.UserInfoAgent
import backend.BackendServer
import backend.SigninOperations
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start with a signed-in player: the current profile's legacy
 * gamer access token and profile id (from the account the backend stand-in keeps) are handed out
 * while the device's settings (backend DeviceSettings, legacy fields flag) allow them; a profile
 * without them gets the code's error -1 (the setting off gives -9: LegacyProfileFieldsImpl).
 */
@RunWith(RobolectricTestRunner::class)
class LegacyFieldsFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            // before the Application starts: the user-info agent fetches the device's settings at the start
            BackendServer.shared().store.put("deviceSettings", "*", mapOf("flagOne" to false, "flagTwo" to true, "flagThree" to false, "flagFour" to false))
        }

        @AfterClass @JvmStatic
        fun clearSettings() {
            BackendServer.shared().store.table("deviceSettings").remove("*")
        }
    }

    private val backend = BackendServer.shared()

    @Suppress("UNCHECKED_CAST")
    private fun signedIn(login: String, legacy: Boolean): com.netflix.games.player.profiles.CurrentProfile {
        SigninOperations.addAccount(backend, login, "pw", "guid-$login", "player-$login", "Leo")
        val profile = ((backend.store.get(SigninOperations.ACCOUNTS, login) as Map<String, Any?>)["profiles"] as List<MutableMap<String, Any?>>)[0]
        if (legacy) {
            profile["gamerProfileId"] = "gp-$login"
            profile["gamerAccessToken"] = "token-$login"
        }
        // The settings the start fetched are kept under a hidden preference key (""), which the sign-in's stores write
        // too; the agent's settings cache is filled from that key on its first read. So the settings are read (and
        // cached) once the start has fetched them, before the sign-in writes the key.
        GameStart.awaitAgents()
        val info = NetflixPlatformProvider.getNetflixPlatform()!!.services.getAgent(UserInfoAgent::class.java) as UserInfoAgent
        GameStart.until { info.settingsLazy.value.getSettings().legacyFieldsEnabled == true }
        assertEquals(true, info.settingsLazy.value.getSettings().legacyFieldsEnabled)
        GameStart.signIn(backend, login, "pw")
        return GameStart.sdk().profilesApi.getCurrentProfile().data!!
    }

    @Test
    fun theLegacyFieldsAreHandedOutWhenTheSettingIsOn() {
        val profile = signedIn("leo1@example.com", true)
        assertEquals("token-leo1@example.com", profile.getLegacyGamerAccessToken().data)
        assertEquals("gp-leo1@example.com", profile.getLegacyGamerProfileId().data)
    }

    @Test
    fun aProfileWithoutLegacyFieldsGetsTheMissingError() {
        val profile = signedIn("leo2@example.com", false)
        assertEquals(-1, profile.getLegacyGamerAccessToken().error!!.code)
        assertEquals(-1, profile.getLegacyGamerProfileId().error!!.code)
    }
}
