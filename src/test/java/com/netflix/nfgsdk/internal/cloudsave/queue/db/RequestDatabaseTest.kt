package com.netflix.nfgsdk.internal.cloudsave.queue.db

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import net.sqlcipher.database.SupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RequestDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun open() = Room.databaseBuilder(context, RequestDatabase::class.java, "queue.db")
        .openHelperFactory(SupportFactory("pw".toByteArray()))
        .allowMainThreadQueries()
        .build()

    @Test
    fun queuedRequestsSurviveReopeningAndTheNewestIsTakenFirst() {
        open().apply {
            requestDao().insert(RequestEntry(0, "p1", "s1", "k1", 10, "ZGF0YQ==", 1))
            requestDao().insert(RequestEntry(0, "p1", "s1", "k2", 20, null, 0))
            requestDao().insert(RequestEntry(0, "p1", "s2", "k3", 15, null, 2))
            close()
        }
        val reopened = open()
        val dao = reopened.requestDao()
        assertEquals(3, dao.count())
        assertEquals("k2", dao.latest("p1", "s1")!!.slotKey)
        assertEquals(1, dao.delete("p1", "s1", "k2"))
        assertEquals("ZGF0YQ==", dao.latest("p1", "s1")!!.authorId)
        assertEquals(listOf("k1", "k3"), dao.all().map { it.slotKey })
        assertNull(dao.latest("p2", "s1"))
        reopened.close()
    }
}
