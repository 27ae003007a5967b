package app.tasks

import app.achievements.AchievementRefreshLambda
import app.achievements.AchievementSyncLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * kotlinx's launch with its defaults mask, as the shrunk callers call it: [context] (null = the scope's own),
 * [start] (an ordinal of CoroutineStart), the coroutine body, and the mask of the arguments left to their defaults.
 */
object Tasks {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Int, body: AchievementRefreshLambda, mask: Int): Job =
        launch(scope, context, start, mask) { body(this) }

    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Int, body: AchievementSyncLambda, mask: Int): Job =
        launch(scope, context, start, mask) { body(this) }

    private fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Int, mask: Int, body: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(
            if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
            if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.values()[start],
            body,
        )
}
