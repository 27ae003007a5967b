package o4

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/** Shrunk helper holder; [x] is Room's CoroutinesRoom.execute in a transaction (a write of a DAO). */
object b {
    @JvmStatic
    suspend fun x(db: RoomDatabase, callable: Callable<*>): Any? = CoroutinesRoom.execute(db, true, callable)
}
