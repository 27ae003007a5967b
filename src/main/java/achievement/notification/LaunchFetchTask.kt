/*
 * Fetches unlocked achievements through the host's scope on the IO dispatcher and syncs their ids
 * with AchievementSync2, without showing any banner.
 */
package achievement.notification

import app.achievements3.AchievementClock
import app.achievements.AchievementSync2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LaunchFetchTask(
    private val host: DialogController,
) : suspend () -> Unit {
    override suspend fun invoke() {
        withContext(Dispatchers.IO) {
            val unlocked = host.scope.fetchAchievements()
            val ids = unlocked.map { it.a_3 }
            // An empty fetch skips the sync, and a null platform skips it silently; exceptions
            // from the fetch or the sync propagate to the caller.
            if (ids.isNotEmpty()) {
                host.scope.platform?.let { platform ->
                    AchievementSync2(
                        platform.context,
                        platform.userAgent,
                        platform.repository,
                        platform.manager,
                        platform.clock,
                    ).sync(ids, AchievementClock.forContext(platform.context))
                }
            }
        }
    }

    companion object {
        init {
            // Loading this class also resets the controller's guard value to 8663.
            AchievementNotificationController.stateSeed = 8663
        }
    }
}
