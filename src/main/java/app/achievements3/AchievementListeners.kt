package app.achievements3

import android.app.Activity
import android.net.ConnectivityManager
import android.net.Network
import android.os.SystemClock
import app.playeraccess.lifecycle
import app.agent.AgentRegistry
import app.status2.ActivityLifecycleTracker
import app.status2.AgentReadyListener2
import b6.Y_2
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The achievement manager's user listener (the shrunk name of the first commit): once a profile is ready to use
 * (after sign-in or a profile switch) the stored entries of removed profiles are cleaned and the profile's
 * achievements and pending unlocks are synced.
 */
class StringDecoder(val manager: AchievementManager, val agent: UserAgent) : UserStatusListener {
    override fun onCurrentProfileReadyToUse() {
        CoroutineScope(Y_2.b).launch {
            manager.syncProfiles(agent)
            manager.refresh(agent)
        }
    }
}

/** Starts the achievement notifications once an activity resumes (the manager started with none on screen). */
class ParentAdapter(val manager: AchievementManager) : AgentReadyListener2 {
    override fun onAgentReady(activity: Activity) {
        manager.userAgent?.getClientContext()?.getSdkUiApi()?.startAchievementNotifications()
        manager.achievementListener = null
        NetflixPlatformProvider.getNetflixPlatform()?.platformServices?.activityTracker?.resumeListeners?.remove(this)
    }
}

/**
 * Watches for an internet network: when one becomes available (at least [AchievementManager.timeoutMillis] after
 * the last time), the manager refreshes, which sends the pending unlocks.
 */
class ConnectivityCallback(val manager: AchievementManager, val agent: UserAgent) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        val now = SystemClock.elapsedRealtime()
        if (now - manager.lastRequestTime < manager.timeoutMillis) {
            return
        }
        manager.lastRequestTime = now
        Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt(""))
        CoroutineScope(Y_2.b).launch { manager.refresh(agent) }
    }
}

/** The platform's services, as the achievement manager reads them: its agent registry. */
internal val NetflixPlatform.platformServices: AgentRegistry get() = agentRegistry

/** The activity tracker the platform keeps on its agent registry (AgentProvider.lifecycle). */
internal val AgentRegistry.activityTracker: ActivityLifecycleTracker?
    get() = lifecycle
