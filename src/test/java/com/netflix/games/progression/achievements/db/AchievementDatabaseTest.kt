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
                AchievementEntry("p1", "first_win", c = "First win", o = 10),
                AchievementEntry("p1", "explorer", n = AchievementStatus.UNLOCKED, h = 5L),
                AchievementEntry("p2", "first_win"),
            ),
        )

        assertEquals(listOf("first_win", "explorer"), dao.getEntries("p1").map { it.b })
        assertEquals("First win", dao.getEntries("p1", listOf("first_win")).single().description)
        assertEquals(1, dao.countWithStatus("p1", AchievementStatus.keys))

        assertEquals(1, dao.setStatus("p1", listOf("first_win"), AchievementStatus.PENDING))
        assertEquals(listOf("first_win"), dao.getEntriesWithStatus("p1", AchievementStatus.PENDING).map { it.b })
        assertEquals(listOf("p1", "p2"), dao.getProfileGuids())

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
