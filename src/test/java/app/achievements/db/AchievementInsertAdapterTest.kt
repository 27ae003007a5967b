package app.achievements.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.netflix.games.progression.achievements.db.AchievementDatabase
import com.netflix.games.progression.achievements.db.AchievementEntry
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The DAO's inserts bind through the first commit's AchievementInsertAdapter: every column comes back as written. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchievementInsertAdapterTest {
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AchievementDatabase::class.java, "insert-adapter.db")
        .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes("key".toCharArray())))
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    @Test
    fun everyColumnRoundTripsAndNullsStayNull() {
        val full = AchievementEntry(
            "p1", "first_win", "Won once", "Win a game", "locked.png", "shown.png", "done.png", 11L, 12L, 13L,
            AchievementCategory.values().last(), "icons/first", 14L, AchievementStatus.UNLOCKED, 3, 5, 7,
        )
        val bare = AchievementEntry("p1", "explorer")
        db.dao.insertEntries(listOf(full, bare))
        assertEquals(listOf(full, bare), db.dao.getEntries("p1"))
    }
}
