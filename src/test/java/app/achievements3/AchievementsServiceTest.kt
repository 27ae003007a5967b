package app.achievements3

import achievement.AchievementLogger
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.achievements.FakeAchievementsBackend
import app.achievements.model.UnlockRequest
import app.achievements.db.AchievementStatus
import android.content.Intent
import com.netflix.games.progression.achievements.db.AchievementEntry
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import app.launch.AppLaunchReporter
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.nfgsdk.internal.GameAppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The debug broadcast at logic level (the signed-in user set directly): the load's missing-profile and
 * unknown-achievement branches, and the receiver's sync on the hidden action.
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
    fun theDebugBroadcastWithoutAnAchievementIdForcesASyncOfThePendingUnlocks() = runBlocking {
        signIn()
        repository.insertEntries(listOf(AchievementEntry("p1", "explorer", n = AchievementStatus.PENDING, h = System.currentTimeMillis())))

        // the action the SDK registers the receiver for (a hidden string)
        AchievementBroadcastReceiver(service).onReceive(app, Intent(SyncContinuation.decode("")))

        val state = { runBlocking { repository.queryEntriesIn("p1", listOf("explorer")).single().n } }
        withTimeout(10_000) { while (state() != AchievementStatus.UNLOCKED) delay(50) }
        assertEquals(AchievementStatus.UNLOCKED, state())
    }
}
