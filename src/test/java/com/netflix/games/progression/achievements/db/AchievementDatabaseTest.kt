package com.netflix.games.progression.achievements.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.achievements.db.AchievementFilter
import app.achievements.db.AchievementStatus
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchievementDatabaseTest {
    // Opened as the app opens it: through SQLCipher's factory (its stand-in here).
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AchievementDatabase::class.java, "achievements-test.db")
        .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes("key".toCharArray())))
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    @Test
    fun storesEntriesPerProfileAndUnlocks() {
        val dao = db.dao
        dao.insertEntries(
            listOf(
                AchievementEntry("first_win", "p1", title = "First win", points = 10),
                AchievementEntry("explorer", "p1", status = AchievementStatus.UNLOCKED, unlockedAt = 5L, syncedAt = 6L),
                AchievementEntry("first_win", "p2"),
            ),
        )

        assertEquals(listOf("first_win", "explorer"), dao.getEntries("p1").map { it.id })
        assertEquals("First win", dao.getEntries("p1", listOf("first_win")).single().title)
        assertEquals(1, dao.countWithStatus("p1", AchievementStatus.keys))

        assertEquals(1, dao.updateStatus("p1", "first_win", AchievementStatus.UNLOCKED, 7L, 7L, 0L))
        assertEquals(2, dao.countWithStatus("p1", AchievementStatus.keys))

        // entries of profiles that are gone are cleaned
        assertEquals(1, dao.deleteEntriesNotOf(listOf("p1")))
        assertEquals(emptyList<AchievementEntry>(), dao.getEntries("p2"))
    }

    @Test
    fun achievedStatesAreTracked() {
        assertTrue(AchievementFilter.isTracked(AchievementStatus.UNLOCKED))
        assertTrue(AchievementFilter.isTracked(AchievementStatus.READ))
        assertFalse(AchievementFilter.isTracked(AchievementStatus.LOCKED))
    }
}
