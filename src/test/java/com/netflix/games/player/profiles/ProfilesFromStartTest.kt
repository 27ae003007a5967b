package com.netflix.games.player.profiles

import android.content.Context
import android.net.ConnectivityManager
import app.profile2.NetworkRecoveryCallback
import app.profile2.ProfileSyncManager
import backend.BackendServer
import backend.SigninOperations
import com.bradeno.civvi.GameStart
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import kotlin.concurrent.thread

/**
 * From the program's start with a signed-in player: NetflixGames' ProfilesApi
 * answers the current profile, looks other players up and sets / resets the preferred language
 * through the backend stand-in (backend.ProfileOperations), which the game's GetLanguage then
 * reads; a language set while the backend is unreachable is kept and sent by the profile sync
 * when the network comes back.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilesFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private val backend = BackendServer.shared()

    @After
    fun reset() {
        backend.stopRefusing()
    }

    private fun <T> await(call: (Callback<T>) -> Unit): NetflixResult<T> {
        var answer: NetflixResult<T>? = null
        call { answer = it }
        GameStart.until { answer != null }
        return answer!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun profileOf(login: String): MutableMap<String, Any?> =
        ((backend.store.get(SigninOperations.ACCOUNTS, login) as Map<String, Any?>)["profiles"] as List<MutableMap<String, Any?>>)[0]

    @Test
    fun currentProfileLookupAndPreferredLanguage() {
        val game = GameStart.game().get()
        val api = GameStart.sdk().profilesApi
        GameStart.awaitAgents()
        assertEquals(-3, api.getCurrentProfile().error!!.code)

        SigninOperations.addAccount(backend, "otto@example.com", "pw", "guid-otto", "player-otto", "Otto")
        profileOf("otto@example.com")["handle"] = "Otto7"
        SigninOperations.addAccount(backend, "lena@example.com", "pw", "guid-lena", "player-lena", "Lena")
        profileOf("lena@example.com")["language"] = "de"
        GameStart.signIn(backend, "lena@example.com", "pw")
        assertEquals("player-lena", api.getCurrentProfile().data!!.getPlayerId())

        val found = await<Map<String, ProfileResult>> { api.getProfiles(listOf("player-otto", "player-nobody"), it) }.data!!
        assertEquals("Otto7", found["player-otto"]!!.profile!!.handle)
        assertEquals(-2003, found["player-nobody"]!!.error!!.code)

        assertEquals("pt-BR", await<String> { api.setPreferredLanguage("pt-BR", it) }.data)
        assertEquals("pt-BR", api.getCurrentProfile().data!!.getPreferredLanguage())
        assertEquals("pt-BR", game.GetLanguage())
        assertEquals("pt-BR", profileOf("lena@example.com")["gameLanguage"])

        assertEquals("de", await<String> { api.resetPreferredLanguage(it) }.data)
        assertEquals("de-", game.GetLanguage())
        assertNull(profileOf("lena@example.com")["gameLanguage"])
    }

    @Test
    fun aLanguageSetWhileTheBackendIsUnreachableIsSentWhenTheNetworkComesBack() {
        GameStart.signIn(backend, "nico@example.com", "pw")
        val api = GameStart.sdk().profilesApi
        backend.refuse(2003, "unreachable", 100)
        assertEquals("fr", await<String> { api.setPreferredLanguage("fr", it) }.data)
        assertNull(profileOf("nico@example.com")["gameLanguage"])

        backend.stopRefusing()
        val connectivity = GameStart.application().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val recovery = shadowOf(connectivity).networkCallbacks.filterIsInstance<NetworkRecoveryCallback>().last()
        thread { recovery.onAvailable(ShadowNetwork.newInstance(1)) }.join()
        GameStart.until { profileOf("nico@example.com")["gameLanguage"] != null }
        assertEquals("fr", profileOf("nico@example.com")["gameLanguage"])
    }
}
