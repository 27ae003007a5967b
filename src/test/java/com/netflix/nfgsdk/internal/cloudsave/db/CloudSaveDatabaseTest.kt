package com.netflix.nfgsdk.internal.cloudsave.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CloudSaveDatabaseTest {
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), CloudSaveDatabase::class.java, "cs.db")
        .openHelperFactory(SupportOpenHelperFactory("pw".toByteArray()))
        .allowMainThreadQueries()
        .build()
    private val dao = db.zenvaDexDao()

    private fun slot(status: Int, data: String, key: String? = null) =
        Slot("p1", "s1", data, status, "v$status", key, "2026-01-0${status + 1}T00:00:00Z")

    @After
    fun close() = db.close()

    @Test
    fun copiesOfOneSlotAreKeptPerStatusAndReplacedWithinOne() = runBlocking {
        dao.insertSlot(slot(0, "cloud"))
        dao.insertSlot(slot(3, "old"))
        dao.insertSlot(slot(3, "new", "k1"))
        assertEquals(listOf("cloud", "new"), dao.getSlotDetails("p1").map { it.data })
        assertEquals("v0", dao.getLatestSlot("p1", "s1")!!.version)
        assertEquals(listOf(3), dao.getSlotsByIds("p1", "s1", listOf(3, 1)).map { it.status })
    }

    @Test
    fun anUploadDropsItsLocalCopyAndADeleteKeepsTheCloudCopyUntilConfirmed() = runBlocking {
        dao.insertSlot(slot(0, "cloud"))
        dao.insertSlot(slot(2, "kept"))
        dao.insertSlot(slot(3, "pending", "k1"))
        dao.updateSlotValue("p1", "s1", "k2")
        assertEquals(listOf(0, 2, 3), dao.getSlotDetails("p1").map { it.status })
        dao.updateSlotValue("p1", "s1", "k1")
        assertEquals(listOf(0, 2), dao.getSlotDetails("p1").map { it.status })
        dao.deleteSlot("p1", "s1")
        assertEquals(listOf(0), dao.getSlotDetails("p1").map { it.status })
        dao.insertSlot(Slot("p1", "s1", null, 3, "v0", "k3", null))
        assertEquals(listOf(0), dao.getDistinctUuids("p1").map { it.status })
        dao.updateSlotState("p1", "s1")
        assertNull(dao.getPageRecord(0, "s1"))
    }
}
