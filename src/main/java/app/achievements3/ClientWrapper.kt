package app.achievements3

import android.os.Handler
import android.os.Looper
import app.launch.AppLaunchReporter
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.util.LoggingContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The game's achievements API (NetflixGames.getAchievementApi()): runs each call of [achievementsService] on
 * [coroutineContext] and hands its result to the game's callback on the main thread.
 */
class ClientWrapper(
    val achievementsService: AchievementsService,
    val telemetryLogger: AppLaunchReporter,
    override val coroutineContext: CoroutineContext,
) : LoggingContext, CoroutineScope {
    override val logger: AppLaunchReporter get() = telemetryLogger
    override val tag: String get() = ObfuscatedStringTable.decode("")

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Unlocks the achievement [name]; the result says how it ended (see [AchievementSource]). */
    fun unlockAchievement(name: String, callback: Callback<UnlockResult>): Job = launch {
        val result = achievementsService.unlockAchievement(name)
        deliver(callback, result)
    }

    /** Lists the game's achievements with their states for the current profile. */
    fun loadAchievements(callback: Callback<AchievementListResult>): Job = launch {
        val result = achievementsService.loadAchievements()
        deliver(callback, result)
    }

    /** Opens the achievements panel. */
    fun showAchievementsPanel(): Job = launch {
        achievementsService.showAchievementsPanel()
    }

    private fun <T> deliver(callback: Callback<T>, result: T) {
        mainHandler.post { callback.onResult(NetflixResult.withData(result)) }
    }
}
