package app.achievements3

import achievement.AchievementLogger
import achievement.notification.DialogController
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.achievements.FakeAchievementsBackend
import app.achievements.db.AchievementStatus
import app.achievements.model.UnlockRequest
import app.launch.AppLaunchReporter
import com.netflix.games.NetflixResult
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.nfgsdk.internal.GameAppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The achievements service as the game's API (ClientWrapper) reaches it: unlock (job 3.1), the panel (3.3) and the debug
 * broadcast's two commands (3.9), at logic level until the program's start runs (the signed-in user is set directly).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchievementsServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val backend = FakeAchievementsBackend(mapOf("p1" to listOf("first_win", "explorer")))
    private val repository = FakeAchievementsBackend.repository(app)
    private val service = AchievementsService(
        app, unstartedPlatform(), AppLaunchReporter(29), Dispatchers.IO, "", AchievementLogger,
    )

    /** The platform without its agents started (their background work would outlive the test). */
    private fun unstartedPlatform(): NetflixPlatform =
        NetflixPlatform::class.java.getDeclaredConstructor(GameAppContext::class.java).apply { isAccessible = true }.newInstance(GameAppContext.from(app))

    private fun signIn() {
        service.userAgent = FakeAchievementsBackend.user("p1", "p1")
        service.api = repository
        service.gameConfig = FakeAchievementsBackend.client(backend)
    }

    @Test
    fun theGamesUnlockThroughItsApiAnswersTheUnlockedAchievement() {
        signIn()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        var answer: NetflixResult<UnlockResult>? = null

        ClientWrapper(service, AppLaunchReporter(29), Dispatchers.IO).unlockAchievement("first_win") { answer = it }.let { runBlocking { it.join() } }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, answer!!.data!!.achievement.isUnlocked)
        assertEquals(AchievementStatus.UNLOCKED, runBlocking { repository.queryEntriesIn("p1", listOf("first_win")).single().n })
    }

    @Test
    fun showingThePanelOpensTheAchievementsScreen() {
        signIn()
        DialogController.start(app, GameAppContext.from(app).sdkUiApi)

        runBlocking { service.showAchievementsPanel() }

        val sdkUi = GameAppContext.from(app).sdkUiApi
        assertEquals(SdkUiApi.Flow.ACHIEVEMENTS_PANEL, sdkUi.lastFlow)
        assertEquals(AchievementsActivity::class.java.name, sdkUi.lastIntent!!.component!!.className)
    }

    @Test
    fun loadingOneAchievementReadsItsStateWithoutUnlockingIt() = runBlocking {
        assertEquals(AchievementSource.AccountProfileMissing, service.loadAchievement("first_win").status)
        signIn()
        backend.unlocked["p1"] = mutableMapOf("explorer" to FakeAchievementsBackend.TIME)

        val locked = service.loadAchievement("first_win")
        assertEquals(listOf(false, true), listOf(locked.achievement.isUnlocked, service.loadAchievement("explorer").achievement.isUnlocked))
        assertEquals(AchievementSource.NOT_FOUND, service.loadAchievement("nope").status)
        assertEquals(0, backend.sent.count { it is UnlockRequest })
    }

    @Test
    fun forcingASyncSendsThePendingUnlocks() = runBlocking {
        signIn()
        repository.insertEntries(listOf(AchievementEntry("p1", "explorer", n = AchievementStatus.PENDING, h = System.currentTimeMillis())))

        service.syncAchievements()

        assertEquals(AchievementStatus.UNLOCKED, repository.queryEntriesIn("p1", listOf("explorer")).single().n)
    }
}
