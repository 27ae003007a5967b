package o4

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.HorizontalAnchorable
import java.util.concurrent.Callable

/**
 * Shrunk helper holder; [x] is Room's CoroutinesRoom.execute in a transaction (a write of a DAO),
 * [s] ConstraintLayout for Compose's HorizontalAnchorable.linkTo (the int is the compiler's default mask).
 */
object b {
    @JvmStatic
    suspend fun x(db: RoomDatabase, callable: Callable<*>): Any? = CoroutinesRoom.execute(db, true, callable)

    @JvmStatic
    fun s(anchorable: HorizontalAnchorable, anchor: HorizontalAnchor, margin: Dp, defaults: Int) =
        anchorable.linkTo(anchor, margin)
}
