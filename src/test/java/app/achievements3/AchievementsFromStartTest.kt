package app.achievements3

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import backend.BackendServer
import com.bradeno.civvi.GameStart
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Issue 10's jobs from the program's start: the game's calls through the achievements API
 * NetflixGames hands out, with a player signed in through the backend stand-in, which keeps the
 * profile's achievements and the unlocks it accepted.
 */
@RunWith(RobolectricTestRunner::class)
class AchievementsFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private val backend get() = BackendServer.shared()

    private fun <T> await(call: (Callback<T>) -> Unit): NetflixResult<T> {
        var answer: NetflixResult<T>? = null
        call { answer = it }
        until { answer != null }
        return answer ?: throw AssertionError("no achievements result")
    }

    /** Runs the main thread (its delayed work too) until [done], at most 15 s. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private val connectivity get() = GameStart.application().getSystemService(ConnectivityManager::class.java)!!

    /** The device's network reaches the internet ([reaches]) or not. */
    private fun online(reaches: Boolean = true) {
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            if (reaches) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    private fun unlocksKept(login: String) = backend.store.table("achievementUnlocks")["guid-$login"] as Map<*, *>?

    /** Signs [login] in, online, with the game's achievements [ids] kept for its profile. */
    private fun signedIn(login: String, vararg ids: String): ClientWrapper {
        online()
        backend.store.put("achievements", "guid-$login", ids.toList())
        GameStart.signIn(backend, login, "pw")
        return GameStart.sdk().achievementApi
    }

    @Test
    fun withNobodySignedInTheListIsTheMissingProfileResult() {
        online()
        GameStart.awaitAgents()
        val list = await<AchievementListResult> { GameStart.sdk().achievementApi.loadAchievements(it) }
        assertEquals(AchievementSource.NO_PROFILE, list.data!!.status)
    }

    @Test
    fun aSignedInPlayersUnlockIsSentAndTheListShowsTheStates() {
        val api = signedIn("ach1@example.com", "first_win", "explorer")

        val before = await<AchievementListResult> { api.loadAchievements(it) }.data!!
        assertEquals(AchievementSource.SUCCESS, before.status)
        assertEquals(listOf("first_win" to false, "explorer" to false), before.achievements!!.map { it.name to it.isUnlocked })

        val unlock = await<UnlockResult> { api.unlockAchievement("first_win", it) }.data!!
        assertEquals("first_win" to true, unlock.achievement.name to unlock.achievement.isUnlocked)
        assertNotNull(backend.store.table("achievementUnlocks")["guid-ach1@example.com"])

        val after = await<AchievementListResult> { api.loadAchievements(it) }.data!!
        assertEquals(listOf("first_win" to true, "explorer" to false), after.achievements!!.map { it.name to it.isUnlocked })
    }
}
