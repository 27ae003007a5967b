package app.playeraccess

import android.app.Activity
import app.launch.AppLaunchReporter
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.player.access.AccessApi
import com.netflix.games.player.access.PlayerAccessInfo
import com.netflix.mediaclient.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The game's access API over the [PlayerAccessManager]: requests and checks run on [coroutineContext]
 * and answer the game's callback on the main thread. The access button is shown through the
 * [AccessButtonHost] the SDK's UI installs; the client keeps which activities asked for it.
 */
class PlayerAccessClient(
    val manager: PlayerAccessManager,
    val logger: AppLaunchReporter,
    val name: String,
    override val coroutineContext: CoroutineContext,
) : AccessApi, CoroutineScope {

    /** Shows and hides the access button (the games-menu button manager). */
    interface AccessButtonHost {
        fun show(activity: Activity): NetflixResult<Unit>
        fun hide(activity: Activity): NetflixResult<Unit>
    }

    val accessManager: PlayerAccessManager? get() = manager

    @Volatile
    var accessButtonHost: AccessButtonHost? = null

    /** Hash codes of the activities the access button is asked for on. */
    val accessButtonActivities: MutableSet<Int> = java.util.Collections.synchronizedSet(HashSet())

    override fun getPlayerAuthCode(callback: Callback<String>) {
        launch { reportFailure(callback) }
    }

    override fun requestPlayerAccess(callback: Callback<PlayerAccessInfo>) {
        launch {
            // the first commit's request flow: its UI events, the load, the top activity's deep link, the access flow
            val result = manager.requestPlayerAccessFlow(true)
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    override fun checkPlayerAccess(callback: Callback<PlayerAccessInfo>) {
        launch {
            val state = manager.checkPlayerAccess(name)
            val info = PlayerAccessInfoFactory().createPlayerAccessInfo(manager.userAgent)
            val result: NetflixResult<PlayerAccessInfo> =
                if (state.source == PlayerAccessKind.ALLOWED && info != null) NetflixResult.withData(info)
                else NetflixResult.withError(-3, state.status.getMessage())
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    override fun showNetflixAccessButton(activity: Activity): NetflixResult<Unit> {
        accessButtonActivities.add(activity.hashCode())
        Log.d(TAG, TAG)
        return accessButtonHost?.show(activity) ?: NetflixResult.withData(Unit)
    }

    override fun hideNetflixAccessButton(activity: Activity): NetflixResult<Unit> {
        accessButtonActivities.remove(activity.hashCode())
        return accessButtonHost?.hide(activity) ?: NetflixResult.withData(Unit)
    }

    companion object {
        private val TAG = StringDecoder.decode("")
    }
}
