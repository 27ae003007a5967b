package app.achievements

import androidx.test.core.app.ApplicationProvider
import app.achievements.FakeAchievementsBackend.Companion.TIME_MS
import app.achievements.FakeAchievementsBackend.Companion.client
import app.achievements.FakeAchievementsBackend.Companion.repository
import app.achievements.FakeAchievementsBackend.Companion.user
import app.achievements.db.AchievementStatus
import app.achievements.model.UnlockRequest
import app.achievements2.ReadReceiptSender
import app.achievements2.SingleEntryResult
import app.achievements3.AchievementManager
import app.achievements3.AchievementSource
import achievement.AchievementLogger
import android.content.Context
import com.netflix.games.progression.achievements.db.AchievementEntry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The achievement jobs, driven at logic level until the program's start runs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchievementJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = FakeAchievementsBackend(mapOf("p1" to listOf("first_win", "explorer")))
    private val repository = repository(context)
    private val loader = AchievementLoader(context, user("p1", "p1"), repository, client(backend))

    private fun stored(id: String) = runBlocking { repository.queryEntriesIn("p1", listOf(id)).single() }

    @Test
    fun unlockStoresPendingSendsAndMarksUnlockedWithTheBackendsTime() = runBlocking {
        val result = loader.getAchievement("first_win", false)

        assertEquals(AchievementSource.SUCCESS, result.status)
        assertTrue(result.achievement.isUnlocked)
        assertEquals(listOf(AchievementStatus.UNLOCKED, TIME_MS), stored("first_win").let { listOf(it.n, it.h) })
        assertEquals(setOf("first_win"), backend.unlocked["p1"]!!.keys)
    }

    @Test
    fun unknownAchievementIsNotFoundAndUnlockedOneIsNotSentAgain() = runBlocking {
        assertEquals(AchievementSource.NOT_FOUND, loader.getAchievement("nope", false).status)
        loader.getAchievement("first_win", false)
        val mutations = backend.sent.count { it is UnlockRequest }

        val again = loader.getAchievement("first_win", false)
        assertEquals(AchievementSource.SUCCESS, again.status)
        assertEquals(mutations, backend.sent.count { it is UnlockRequest })
    }

    @Test
    fun offlineTheUnlockStaysPending() = runBlocking {
        loader.load(false) // the list, while online
        backend.offline = true

        val result = loader.getAchievement("explorer", false)

        assertEquals(AchievementSource.UNKNOWN, result.status)
        assertEquals(AchievementStatus.PENDING, stored("explorer").n)
        assertTrue(stored("explorer").h != null)
    }

    @Test
    fun listGivesTheGamesAchievementsWithTheirStatesOrTheMissingProfile() = runBlocking {
        backend.unlocked["p1"] = mutableMapOf("explorer" to FakeAchievementsBackend.TIME)

        val list = loader.load(false)

        assertEquals(AchievementSource.SUCCESS, list.status)
        assertEquals(listOf("first_win" to false, "explorer" to true), list.achievements!!.map { it.name to it.isUnlocked })
        val noProfile = AchievementLoader(context, user(null), repository, client(backend)).load(false)
        assertEquals(AchievementSource.NO_PROFILE, noProfile.status)
    }

    @Test
    fun syncSendsPendingUnlocksInChunksOfTen() = runBlocking {
        val ids = (1..23).map { "a$it" }
        val many = FakeAchievementsBackend(mapOf("p1" to ids))
        repository.insertEntries(ids.map { AchievementEntry("p1", it, n = AchievementStatus.PENDING, h = System.currentTimeMillis()) })

        AchievementSyncer().syncPendingEntries("p1", repository, client(many), AchievementLogger)

        assertEquals(listOf(10, 10, 3), many.sent.map { (it as UnlockRequest).achievements.size })
        assertTrue(repository.queryEntries("p1").all { it.n == AchievementStatus.UNLOCKED })
    }

    @Test
    fun entriesThreeDaysOldWithTenTriesExpireAndAreNotSent() = runBlocking {
        val old = System.currentTimeMillis() - 259_200_000L - 1
        repository.insertEntries(
            listOf(
                AchievementEntry("p1", "first_win", n = AchievementStatus.PENDING, h = old, o = 10),
                AchievementEntry("p1", "explorer", n = AchievementStatus.PENDING, h = old, o = 9),
            ),
        )

        AchievementSyncer().refreshStaleEntries("p1", repository, AchievementLogger)

        assertEquals(AchievementStatus.EXPIRED, stored("first_win").n)
        assertEquals(null, stored("first_win").h)
        assertEquals(AchievementStatus.PENDING, stored("explorer").n)
    }

    @Test
    fun entriesOfRemovedProfilesAreCleaned() = runBlocking {
        val manager = AchievementManager(context)
        manager.repository.database = repository.database
        repository.insertEntries(listOf(AchievementEntry("p1", "first_win"), AchievementEntry("gone", "first_win")))

        manager.syncProfiles(user("p1", "p1"))

        assertEquals(listOf("p1"), repository.getAllEntries())
    }

    @Test
    fun readReceiptMarksTheEntryReadWithTheBackendsTime() = runBlocking {
        val entry = AchievementEntry("p1", "first_win", n = AchievementStatus.UNLOCKED)

        val results = ReadReceiptSender("p1", listOf(entry), backend, AchievementLogger).sendReadReceipts()

        val read = (results.single() as SingleEntryResult).entry
        assertEquals(listOf<Any?>(AchievementStatus.READ, TIME_MS), listOf(read.n, read.i))
    }
}
