package app.tasks

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the background work of the achievements screens runs on. */
object TaskDispatchers {
    /** Background work (database and network): kotlinx's IO dispatcher. */
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO
}
