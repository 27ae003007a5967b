package com.netflix.games.progression.achievements.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.achievements.db.AchievementCategory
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

    /** The inserts bind through the first commit's AchievementInsertAdapter; storing an entry again updates it in its place. */
    @Test
    fun everyColumnRoundTripsAndAStoredEntryIsUpdatedInItsPlace() {
        val full = AchievementEntry(
            "p1", "first_win", "Won once", "Win a game", "locked.png", "shown.png", "done.png", 11L, 12L, 13L,
            AchievementCategory.values().last(), "icons/first", 14L, AchievementStatus.UNLOCKED, 3, 5, 7,
        )
        val bare = AchievementEntry("p1", "explorer")
        db.dao.insertEntries(listOf(full, bare))
        assertEquals(listOf(full, bare), db.dao.getEntries("p1"))
        db.dao.insertEntries(listOf(full.copy(o = 4)))
        assertEquals(listOf(full.copy(o = 4), bare), db.dao.getEntries("p1"))
    }

    @Test
    fun repositoryQueriesRunWithTheirBoundArgumentsWhateverTheirSqlText() {
        val dao = db.dao as app.achievements.db.AchievementDao
        dao.insertEntries(listOf(AchievementEntry("p1", "a"), AchievementEntry("p1", "b", n = AchievementStatus.PENDING), AchievementEntry("p1", "c")))
        // the first commit's SQL texts are hidden strings (empty here)
        val byIds = androidx.room.A_2.b(3, "").apply { bindString(1, "p1"); bindString(2, "a"); bindString(3, "c") }
        assertEquals(listOf("a", "c"), app.achievements.db.EntriesByIdsCallable(dao, byIds).call().map { it.b })
        val pending = androidx.room.A_2.b(2, "").apply { bindString(1, "p1"); bindLong(2, 5) }
        assertEquals(listOf("b"), app.achievements.db.EntriesByTypeCallable(dao, pending).call().map { it.b })
    }

    @Test
    fun copyWithMaskKeepsTheMaskedFieldsAndTakesTheOthers() {
        val entry = AchievementEntry("p1", "a", h = 1L, i = 2L, n = AchievementStatus.LOCKED, o = 4)
        // 122751: only the time (h) and the state (n) are taken
        val unlocked = AchievementEntry.a(entry, 9L, 8L, AchievementStatus.UNLOCKED, 0, 0, 0, 122751)
        assertEquals(listOf<Any?>(9L, 2L, AchievementStatus.UNLOCKED, 4), listOf(unlocked.h, unlocked.i, unlocked.n, unlocked.o))
        // 122623: the read time (i) and the state
        val read = AchievementEntry.a(entry, null, 8L, AchievementStatus.READ, 0, 0, 0, 122623)
        assertEquals(listOf<Any?>(1L, 8L, AchievementStatus.READ), listOf(read.h, read.i, read.n))
    }

    @Test
    fun achievedStatesAreTracked() {
        assertTrue(AchievementFilter.isTracked(AchievementStatus.UNLOCKED))
        assertTrue(AchievementFilter.isTracked(AchievementStatus.READ))
        assertTrue(AchievementFilter.isTracked(AchievementStatus.PENDING))
        assertFalse(AchievementFilter.isTracked(AchievementStatus.LOCKED))
        assertFalse(AchievementFilter.isTracked(AchievementStatus.EXPIRED))
    }
}
