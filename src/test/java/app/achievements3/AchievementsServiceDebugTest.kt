package app.achievements3

import achievement.AchievementLogger
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.achievements.FakeAchievementsBackend
import app.achievements.db.AchievementStatus
import app.achievements.model.UnlockRequest
import app.launch.AppLaunchReporter
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.GameAppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The debug broadcast's two commands (job 3.9) on the achievements service, at logic level until the program's start runs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchievementsServiceDebugTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val backend = FakeAchievementsBackend(mapOf("p1" to listOf("first_win", "explorer")))
    private val repository = FakeAchievementsBackend.repository(app)
    private val service = AchievementsService(
        app, NetflixPlatformProvider.getOrCreateNetflixPlatform(GameAppContext.from(app)), AppLaunchReporter(29), Dispatchers.IO, "", AchievementLogger,
    )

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
    fun forcingASyncSendsThePendingUnlocks() = runBlocking {
        signIn()
        repository.insertEntries(listOf(AchievementEntry("p1", "explorer", n = AchievementStatus.PENDING, h = System.currentTimeMillis())))

        service.syncAchievements()

        assertEquals(AchievementStatus.UNLOCKED, repository.queryEntriesIn("p1", listOf("explorer")).single().n)
    }
}
