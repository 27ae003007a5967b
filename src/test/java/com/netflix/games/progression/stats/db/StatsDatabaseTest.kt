package com.netflix.games.progression.stats.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatsDatabaseTest {
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), StatsDatabase::class.java, "stats-test.db")
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    private fun stat(key: String, profile: String, value: Long) = Stat(key, profile, "score", value, 0L, 0, key)

    @Test
    fun storesReadsRecentAndDeletes() {
        val dao = db.statsDao()
        dao.insert(stat("a", "p1", 1))
        dao.insert(stat("b", "p1", 2))
        dao.insert(stat("c", "p2", 3))

        assertEquals(listOf(1L, 2L), dao.getDataOfType("p1").map { it.value })
        assertEquals(listOf("b"), dao.getRecent("p1", 1).map { it.id })
        assertEquals(1, dao.delete("a"))
        assertEquals(listOf("b", "c"), dao.getAll().map { it.id })
    }
}
