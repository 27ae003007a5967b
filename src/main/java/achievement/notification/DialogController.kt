package achievement.notification

import achievements.AchievementsRepositoryImpl
import android.app.Activity
import android.app.Application
import android.content.Context
import app.achievements.db.AchievementStatus
import app.status2.ActivityLifecycleTracker
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.mediaclient.ui.api.SdkUiApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * The achievement-unlock notifications over the game's activities. Each time an activity resumes
 * (ActivityLifecycleObserver), after [show]'s delay, the current profile's unlocked achievements the player hasn't
 * been shown yet (stored entries in the UNLOCKED state) are shown in one banner (AchievementNotificationController;
 * NonEmptyFlow skips an empty list); the controller then marks them as seen. Pausing the activity cancels a
 * pending banner and dismisses a shown one.
 */
class DialogController(
    /** The CL tracking source of the banners' events. */
    @JvmField val store: AchievementMetadataFactory,
    /** The achievements screens' repository (the current profile's entries and the achievement platform). */
    @JvmField val scope: AchievementsRepositoryImpl,
) {
    @JvmField var activityRef: WeakReference<Activity>? = null
    @JvmField var job: Job? = null
    private val factory = ControllerFactory(this)
    private var controller: AchievementNotificationController? = null

    /** The banner's controller (made on first use). */
    fun controller(): AchievementNotificationController = controller ?: factory().also { controller = it }

    /** After [delayMs], shows the achievements unlocked since the last banner over [activity], if any. */
    fun show(activity: Activity, delayMs: Long) {
        val reference = WeakReference(activity)
        activityRef = reference
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(delayMs)
            NonEmptyFlow(e6.g_2.of(unseenUnlocks())).collect(Shower(reference))
        }
    }

    private inner class Shower(private val reference: WeakReference<Activity>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            @Suppress("UNCHECKED_CAST")
            controller().showNotification(reference, value as List<Achievement>) { LaunchFetchTask(this@DialogController)() }
        }
    }

    /** The current profile's unlocked achievements not yet shown in a banner (read once). */
    private fun unseenUnlocks(): Flow<List<Achievement>> {
        val platform = scope.platform
        val profileGuid = platform?.userAgent?.currentProfileGuid ?: return kotlinx.coroutines.flow.flowOf(emptyList())
        return platform.repository.observeEntries(profileGuid, listOf(AchievementStatus.UNLOCKED))
            .map { entries -> entries.map { AchievementsRepositoryImpl.toAchievement(it as AchievementEntry) } }
            .let { unseen -> kotlinx.coroutines.flow.flow { emit(unseen.first()) } }
    }

    /** Dismisses the shown banner (the activity under it paused). */
    fun dismissDialog() {
        controller?.dismiss()
    }

    companion object {
        @Volatile
        @JvmStatic
        var instance: DialogController? = null
            private set

        /**
         * Starts the unlock notifications (SdkUiApi's achievement-notification start, once the achievement manager
         * has the game's list): the achievements screen becomes the panel's screen, the observer is registered for
         * the activities' lifecycle, and the activity on screen now is shown the unseen unlocks at once.
         */
        @JvmStatic
        fun start(context: Context, sdkUiApi: SdkUiApi): DialogController {
            val application = context.applicationContext as Application
            instance?.takeIf { startedFor === application }?.let { return it }
            AchievementsActivity.register(sdkUiApi)
            val host = DialogController(AchievementMetadataFactory(AchievementMetadataFactory::class.java.simpleName), achievements.AchievementsProvider.getAchievementsRepo())
            instance = host
            startedFor = application
            application.registerActivityLifecycleCallbacks(ActivityLifecycleObserver(host))
            val tracker = NetflixPlatformProvider.netflixPlatform?.agentProvider?.statusReporter as? ActivityLifecycleTracker
            tracker?.getCurrentActivity()?.let { activity -> CoroutineScope(Dispatchers.Main).launch { host.show(activity, 0L) } }
            return host
        }

        private var startedFor: Application? = null
    }
}
