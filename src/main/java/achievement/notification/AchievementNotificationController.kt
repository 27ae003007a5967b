/*
 * Shows an in-app banner for newly unlocked achievements and reports them. showNotification stores
 * the activity reference and builds an AchievementNotificationDialog. It then starts a background
 * sync of the unlocked ids, fills and presents one AchievementNotificationView, and waits for the
 * sync before tearing the dialog down. The dialog and activityRef fields are shared with dismiss
 * and the click handler, so clearing them elsewhere makes later dismissal and clicks do nothing.
 * Shown and selected events both go through Logger, with metadata from AchievementMetadataFactory
 * and tracking context from the injected source.
 */
package achievement.notification

import app.achievements3.AchievementClock
import achievementview.AchievementClickListener
import achievementview.AchievementNotificationDialog
import achievementview.AchievementNotificationView
import adapters.AdapterHelpers
import android.app.Activity
import androidx.fragment.app.q_2
import app.achievements.AchievementSync2
import app.agent.SdkAgent
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.event.discrete.game.mobile.AchievementNotificationSelected
import com.netflix.cl.model.event.discrete.game.mobile.AchievementNotificationShown
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.nfgsdk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

class AchievementNotificationController(
    private val achievementSource: AchievementMetadataFactory
) {
    companion object {
        // Guard values; the branches that test them do not run while they keep these values
        internal var stateSeed: Int = 8663
        /**
         * Tested only in the sync step of showNotification.
         */
        private var reportSeed: Int = 8711
        /**
         * Built on the first decryptString call and reused by every later one; nothing ever clears
         * it.
         */
        private var xorKeyTable: CharArray? = null
        /**
         * Computed once when the companion is initialised, and passed to the session key generator
         * when the achievements screen is opened.
         */
        private val sessionKeyPrefix: String = decryptString("")
        /**
         * Name used to look up the SdkAgent in the platform's agent registry.
         */
        private val achievementAgentName: String = decryptString("")

        // Decodes a string XOR-ed with a lazily generated key table
        private fun decryptString(encoded: String): String {
            // The companion's own property initialisers call this first, so the table already
            // exists before any instance is created.
            if (xorKeyTable == null) {
                val table = CharArray(32767)
                xorKeyTable = table
                var acc = 3
                for (i in 0 until 32767) {
                    // Each entry is derived from the previous one through acc, so the table must
                    // be filled in index order.
                    acc = q_2.e(acc, acc xor i, 109, 63)
                    table[i] = acc.toChar()
                }
            }
            val key = xorKeyTable!!
            val out = CharArray(encoded.length)
            val buf = encoded.toCharArray()
            for (i in encoded.indices) {
                // out starts zeroed, so each result char is the input char xor the key char at the
                // same index; inputs must not exceed the table's 32767 entries.
                out[i] = (out[i].code + (buf[i].code xor key[i].code)).toChar()
            }
            return String(out)
        }
    }

    /**
     * Non-null only between the start of showNotification and either its teardown or a dismiss()
     * call.
     */
    private var dialog: AchievementNotificationDialog? = null

    /**
     * Passed to each banner view and reads activityRef at click time, so it does nothing once the
     * reference is cleared or the activity is gone.
     */
    private val onAchievementClick: (List<Achievement>) -> Unit = { achievements ->
        activityRef?.get()?.let { activity ->
            val ids = achievements.map { it.a_3 }
            val eventIds = achievements.map { it.a_3 }
            Logger.INSTANCE.logEvent(
                AchievementNotificationSelected(
                    AppView.achievementUnlockedNotification,
                    CommandValue.SelectCommand,
                    eventIds.toTypedArray(),
                    AchievementMetadataFactory.createMetadata(achievements),
                    null,
                    achievementSource.trackingContext,
                )
            )
            // Opens the achievements screen with the clicked ids, after the selection event is
            // logged.
            AchievementsActivity.startAchievementsActivity(
                activity,
                ids,
                false,
                NetflixActivitySessionKeyGenerator.generate(sessionKeyPrefix),
            )
        }
    }

    /**
     * Logs one shown event covering every achievement on the banner.
     */
    private val notifyShown: (List<Achievement>) -> Unit = { list ->
        val ids = list.map { achievement ->
            val id = achievement.a_3
            // 8663 is 0x21D7, so while stateSeed keeps its guard value the xor is zero and each id
            // maps to itself.
            if (stateSeed xor 0x21D7 != 0) {
                while (true) {
                    val seed = stateSeed
                    val probe = seed + 26
                    if (probe == 42) {
                        stateSeed = seed + seed
                        break
                    }
                    if (probe == 151) {
                        stateSeed = seed xor 0x14B3
                    } else if (probe != 334) {
                        continue
                    }
                    while (true) {
                        stateSeed = ((stateSeed shr 39) xor 0x1268) * 78
                    }
                }
            }
            id
        }
        Logger.INSTANCE.logEvent(
            AchievementNotificationShown(
                AppView.achievementUnlockedNotification,
                ids.toTypedArray(),
                AchievementMetadataFactory.createMetadata(list),
                null,
                achievementSource.trackingContext,
            )
        )
    }

    /**
     * Set by showNotification and cleared at its end; read by the click handler.
     */
    private var activityRef: WeakReference<Activity>? = null

    /** Dismisses the banner shown now (its activity paused). */
    fun dismiss() {
        dialog?.dismiss()
        // Clearing the field turns the final teardown in showNotification into a no-op for this
        // dialog.
        dialog = null
    }

    suspend fun showNotification(
        activityRef: WeakReference<Activity>,
        newlyUnlocked: List<Achievement>,
        onSingleShown: suspend () -> Unit
    ) {
        // For an empty list nothing is shown, synced or logged, and activityRef is left as it was.
        if (newlyUnlocked.isEmpty()) {
            return
        }

        this.activityRef = activityRef

        // If the activity is already gone, only the teardown at the end runs.
        val activity = activityRef.get()
        if (activity != null) {
            val adapterContext = AdapterHelpers.contextOf(activity)

            val notificationDialog = AchievementNotificationDialog(adapterContext)
            dialog = notificationDialog

            // Reports the shown achievements in the background after a short delay
            val deferred = CoroutineScope(coroutineContext + Dispatchers.IO)
                .async {
                    // The scope carries the caller's Job through coroutineContext, so cancelling
                    // the caller also cancels this pending sync, which runs on IO while the banner
                    // is built.
                    delay(300L)
                    val netflixPlatform = NetflixPlatformProvider.netflixPlatform
                    // A missing platform, registry or agent, or an agent that is not an SdkAgent,
                    // leaves achievementPlatform null and skips the sync.
                    val agent = netflixPlatform?.b_2?.let { registry ->
                        registry.agent(achievementAgentName, SdkAgent::class.java)
                    }
                    val achievementPlatform = (agent as? SdkAgent)?.achievementPlatform
                    val ids = newlyUnlocked.map { it.a_3 }
                    if (achievementPlatform != null) {
                        AchievementSync2(
                            achievementPlatform.context,
                            achievementPlatform.userAgent,
                            achievementPlatform.repository,
                            achievementPlatform.manager,
                            achievementPlatform.clock,
                        ).sync(ids, AchievementClock.forContext(achievementPlatform.context))
                        // 8711 xor 0x2207 is zero, so with reportSeed at its guard value this
                        // block is skipped.
                        if (reportSeed xor 0x2207 != 0) {
                            var seed: Int
                            do {
                                seed = reportSeed
                            } while (seed + 208 != 2)
                            reportSeed = ((seed xor 0x1034) + seed) shr 68
                        }
                    }
                }

            // The view is built after show, taking its context and resources from the presenter's
            // container.
            notificationDialog.show(activity)
            val presenter = notificationDialog.presenter
            if (newlyUnlocked.isNotEmpty()) {
                val container = presenter.container
                val view = AchievementNotificationView(container.context)
                // A single achievement shows its own text under a fixed title; two or more share
                // one batched message with no title.
                if (newlyUnlocked.size == 1) {
                    view.setBody(newlyUnlocked[0].b)
                    view.setTitle(container.resources.getString(R.string.achievement_notification_single_title))
                } else {
                    view.setBody(container.resources.getString(R.string.achievement_notification_batched_title))
                }
                // The listener gets the whole list, so clicking a batched banner opens all of the
                // unlocked ids.
                view.setOnClickListener(AchievementClickListener(view, onAchievementClick, newlyUnlocked, 0))
                container.addView(view)
                notifyShown(newlyUnlocked.map { it })
                presenter.present(view)
            }

            // Waiting here keeps the banner up at least until the sync finishes, including its 300
            // ms delay.
            deferred.await()

            // Runs only for exactly one achievement, after the sync; batches skip it.
            if (newlyUnlocked.size == 1) {
                onSingleShown()
            }
        }

        // Teardown runs whether or not the activity was alive; a dismiss() during the wait has
        // already nulled dialog.
        dialog?.dismiss()
        dialog = null
        this.activityRef = null
    }
}
