package app.achievements3

import achievementview.AchievementNotificationView
import app.achievements.db.AchievementStatus
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import backend.BackendServer
import com.bradeno.civvi.GameStart
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.mediaclient.service.NetflixPlatformProvider
import logging.LoggingAgent
import logging.LoggingAgentImpl
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import android.content.pm.ApplicationInfo
import org.junit.runner.RunWith
import android.view.View
import android.view.ViewGroup
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.nfgsdk.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * From the program's start: the game's calls through the achievements API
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

    /** Runs the main thread (its delayed work too) until [done], at most [millis] (15 s). */
    private fun until(millis: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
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

        val sent = backend.operationsReceived().count { it == "UnlockAchievements" }
        val again = await<UnlockResult> { api.unlockAchievement("first_win", it) }.data!!
        val unknown = await<UnlockResult> { api.unlockAchievement("no_such", it) }.data!!
        assertEquals(true, again.achievement.isUnlocked)
        assertEquals(AchievementSource.NOT_FOUND to false, unknown.status to unknown.achievement.isUnlocked)
        assertEquals(sent, backend.operationsReceived().count { it == "UnlockAchievements" })

        // the unlocks' client-logging events reach the logging endpoint with the logging agent's next upload
        (NetflixPlatformProvider.getNetflixPlatform()!!.agentRegistry.getAgent(LoggingAgent::class.java) as LoggingAgentImpl).flush()
        until { backend.store.table("clientLogs").values.any { it.toString().contains("no_such") } }
        assertTrue(backend.store.table("clientLogs").values.any { it.toString().contains("no_such") })
    }

    /** The game loads its list (the achievement manager's own load may still be on its way): the entries are stored. */
    private fun listed(api: ClientWrapper) = await<AchievementListResult> { api.loadAchievements(it) }.data!!

    /** The network comes back after a while: the achievement manager's network callback hears it. */
    private fun networkReturns() {
        online()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        managersNetworkWatch().single().onAvailable(connectivity.activeNetwork!!)
    }

    /** The achievement manager's network watch, which it registers once its first sync after the sign-in is done. */
    private fun managersNetworkWatch(): List<ConnectivityCallback> {
        val agent = GameStart.userAgent()
        val callbacks = { shadowOf(connectivity).networkCallbacks.filterIsInstance<ConnectivityCallback>().filter { it.agent === agent } }
        until { callbacks().isNotEmpty() }
        return callbacks()
    }

    /**
     * Why the unlock answered NOT_FOUND before: offline it only reads the stored list, and it ran while the
     * achievement manager's first sync after the sign-in (profile clean-up, then the list) was still on its way (the
     * sign-in returns before it), with that sync's list load refused. Here the list is stored and that sync is done.
     */
    @Test
    fun offlineTheUnlockIsRecordedPendingAndSentWhenTheNetworkReturns() {
        val api = signedIn("ach2@example.com", "first_win")
        listed(api)
        managersNetworkWatch() // its first sync (which stores the list anew) is done
        online(false)
        backend.refuseAt(BackendServer.GRAPHQL_PATH, 5000, "unreachable", 40) // what the manager's own sync may still send fails too
        try {
            val unlock = await<UnlockResult> { api.unlockAchievement("first_win", it) }.data!!
            assertEquals(AchievementSource.SUCCESS to true, unlock.status to unlock.achievement.isUnlocked)
            assertTrue(unlocksKept("ach2@example.com").isNullOrEmpty())
        } finally {
            backend.stopRefusing()
        }

        val mark = backend.received.size
        networkReturns()
        until(30_000) { !unlocksKept("ach2@example.com").isNullOrEmpty() }
        assertEquals("sent after the network returned: " + backend.received.drop(mark).map { it.operationName ?: it.path },
            setOf("first_win"), unlocksKept("ach2@example.com")!!.keys)
    }

    @Test
    fun anUnlockTheBackendRefusesIsUnknownStaysPendingAndIsSentWhenTheNetworkReturns() {
        val api = signedIn("ach7@example.com", "first_win", "explorer")
        listed(api)
        managersNetworkWatch()
        backend.refuseAt(BackendServer.GRAPHQL_PATH, 5000, "server busy", 40)
        val refused = try {
            await<UnlockResult> { api.unlockAchievement("first_win", it) }.data!!
        } finally {
            backend.stopRefusing()
        }
        assertEquals(AchievementSource.UNKNOWN to false, refused.status to refused.achievement.isUnlocked)
        assertTrue(unlocksKept("ach7@example.com").isNullOrEmpty())

        networkReturns()
        until(30_000) { !unlocksKept("ach7@example.com").isNullOrEmpty() }
        assertEquals(setOf("first_win"), unlocksKept("ach7@example.com")!!.keys)
    }

    @Test
    fun anAchievementTheGameNoLongerHasLeavesTheListWhenAnotherTakesItsPlace() {
        val api = signedIn("ach12@example.com", "first_win", "explorer")
        listed(api)
        managersNetworkWatch() // its first sync (which stores the list anew) is done
        backend.store.put("achievements", "guid-ach12@example.com", listOf("first_win", "veteran"))
        assertEquals(listOf("first_win", "veteran"), listed(api).achievements!!.map { it.name }.sorted())
    }

    /** A debuggable build started again, [login] signed in, with its unlock of first_win refused by the backend (pending). */
    private fun pendingInADebuggableBuild(login: String): ClientWrapper {
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        GameStart.restart()
        val api = signedIn(login, "first_win", "explorer")
        listed(api)
        backend.refuseAt(BackendServer.GRAPHQL_PATH, 5000, "server busy", 40)
        try {
            await<UnlockResult> { api.unlockAchievement("first_win", it) }
        } finally {
            backend.stopRefusing()
        }
        assertTrue(unlocksKept(login).isNullOrEmpty())
        return api
    }

    /** A debuggable build's SDK registers the debug receiver; its broadcast sends the pending unlocks now. */
    @Test
    fun inADebuggableBuildTheDebugBroadcastSendsThePendingUnlocks() {
        pendingInADebuggableBuild("ach9@example.com")
        // the receiver's action is a hidden string
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(SyncContinuation.decode("")))
        until(30_000) { !unlocksKept("ach9@example.com").isNullOrEmpty() }
        assertEquals(setOf("first_win"), unlocksKept("ach9@example.com")!!.keys)
    }

    /**
     * The load broadcast's action reads "" as the debug sign-in receiver's logout action does, so it signs
     * the player out too; the sync broadcast after it finds no profile and sends nothing (README, "Jobs they stop").
     */
    @Test
    fun inADebuggableBuildTheLoadBroadcastSignsThePlayerOutSoTheSyncBroadcastSendsNothing() {
        val api = pendingInADebuggableBuild("ach10@example.com")
        val guid = GameStart.userAgent().currentProfileGuid!!
        val mark = backend.received.size
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(SyncContinuation.decode("")).putExtra(AchievementBroadcastReceiver.achievementIdExtra, "first_win"))
        until { GameStart.userAgent().currentProfileGuid == null }
        assertEquals(listOf("Logout"), backend.received.drop(mark).mapNotNull { it.operationName }.filter { it == "Logout" })

        app.sendBroadcast(Intent(SyncContinuation.decode("")))
        until(5_000) { !unlocksKept("ach10@example.com").isNullOrEmpty() }
        assertTrue(unlocksKept("ach10@example.com").isNullOrEmpty())
        assertEquals(AchievementStatus.PENDING,
            runBlocking { api.achievementsService.api!!.queryEntriesIn(guid, listOf("first_win")).single().n })
    }

    /** The views of the dialog shown last. */
    private fun shownViews(): List<View> {
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        return all(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    @Test
    fun afterAnUnlockResumingTheGameShowsTheBannerAndATapOpensTheAchievementsScreen() {
        val game = GameStart.game()
        val api = signedIn("ach5@example.com", "first_win", "explorer")
        listed(api)
        await<UnlockResult> { api.unlockAchievement("first_win", it) }
        val mark = backend.received.size

        game.pause().resume()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val banner = shownViews().filterIsInstance<AchievementNotificationView>().single()
        assertEquals(game.get().getString(R.string.achievement_notification_single_title) to "first_win", banner.titleView.text.toString() to banner.bodyView.text.toString())

        banner.performClick()
        val opened = shadowOf(game.get()).nextStartedActivity
        assertEquals(AchievementsActivity::class.java.name, opened.component!!.className)
        assertEquals(arrayListOf("first_win"), opened.getStringArrayListExtra(AchievementsActivity.EXTRA_IDS))
        until { backend.operationsReceived().contains("SendAchievementReadReceipts") }
        assertTrue(backend.operationsReceived().contains("SendAchievementReadReceipts"))
        // after a single unlock's banner the list is loaded again
        until { backend.received.drop(mark).any { it.operationName == "Achievements" } }
        assertTrue(backend.received.drop(mark).any { it.operationName == "Achievements" })
    }

    @Test
    fun thePanelOpensTheAchievementsScreenWithTheProfilesAchievements() {
        GameStart.game()
        val api = signedIn("ach6@example.com", "first_win", "explorer")
        listed(api)
        await<UnlockResult> { api.unlockAchievement("explorer", it) }

        api.showAchievementsPanel()
        var opened: Intent? = null
        until {
            opened = generateSequence { shadowOf(GameStart.application()).nextStartedActivity }
                .firstOrNull { it.component?.className == AchievementsActivity::class.java.name }
            opened != null
        }

        val screen = Robolectric.buildActivity(AchievementsActivity::class.java, opened).setup().get()
        until { screen.shown.size == 2 }
        assertEquals(listOf("explorer", "first_win"), screen.shown.map { it.id })
        val count = runBlocking { achievements.AchievementsProvider.getAchievementsRepo().getAchievements().first() } as AchievementCount
        assertEquals(1 to 2, count.unlocked to count.total)
    }
}
