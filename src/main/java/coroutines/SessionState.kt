package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The scope the SDK answers the game in (the main thread). */
object SessionState {
    @JvmStatic
    fun scope(): CoroutineScope = MainScope()
}
