package app.progression.stats

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import kotlinx.coroutines.CoroutineScope

/** Hands [result] to the game's [callback] (launched on the main thread). */
class CallbackNotifier(
    private val callback: Callback<*>,
    private val result: NetflixResult<*>,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (callback as Callback<Any?>).onResult(result as NetflixResult<Any?>)
    }
}
