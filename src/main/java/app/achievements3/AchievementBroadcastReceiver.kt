/*
 * Handles broadcast intents that ask AchievementsService either to load one achievement or to sync
 * all of them. onReceive maps the intent's action to a case through caseOf, then launches the
 * matching service call on a new IO coroutine, so the receiver returns without waiting for the
 * work. The load case reads the achievement id extra, logs it, calls loadAchievement and logs the
 * returned status and achievement. The sync case logs and then calls syncAchievements. Action
 * names, the extra key and log text come from companion fields set when the class initializes.
 */
package app.achievements3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.LogHelper
import com.netflix.mediaclient.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class AchievementBroadcastReceiver(val service: AchievementsService) : BroadcastReceiver() {

    /**
     * onReceive returns before the launched coroutines finish, and nothing here ties their
     * lifetime to the receiver or catches exceptions thrown inside them.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // An intent without an action is ignored.
        if (action != null) {
            when (caseOf(action, intent)) {
                // The equality check backs up the case value, because caseOf also returns the raw
                // hash, and an unrelated action with a colliding hash must not trigger a load.
                1424394904 -> if (action == loadAction) {
                    // The !! throws NullPointerException when the extra is absent.
                    val achievementId: String = intent.getStringExtra(achievementIdExtra)!!

                    CoroutineScope(Dispatchers.IO).launch {
                        LogHelper.appendAndLog(StringBuilder(loadMessagePrefix), achievementId, logTag)

                        val achieve = service.loadAchievement(achievementId)

                        Log.debug(logTag, "$resultPrefix${achieve.status}$resultSeparator${achieve.achievement}")
                    }
                }

                -1077656714 -> if (action == syncAction) {
                    // Sync reads no extras from the intent.
                    CoroutineScope(Dispatchers.IO).launch {
                        Log.debug(syncLogTag, syncStartMessage)
                        service.syncAchievements()
                    }
                }

                // Never runs: state starts above 3379 and only changes inside this block.
                else -> if (state <= 3379) {
                    while (true) {
                        val current = state
                        val next = current + 13
                        if (next == 33) {
                            break
                        }
                        if (next != 170) {
                            if (next != 323) {
                                continue
                            }
                            while (true) {
                                state = state shr 61
                            }
                        }
                        state = (current + current) % 97 xor 0x671
                    }
                    while (true) {
                        state *= 39
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The action's case: the hash of the action it names. The hidden actions read "" (hash 0) and are equal, so
         * an intent with the achievement id extra is the load, one without it the sync.
         */
        @JvmStatic
        fun caseOf(action: String, intent: Intent): Int = when {
            action == loadAction && intent.hasExtra(achievementIdExtra) -> 1424394904
            action == syncAction -> -1077656714
            else -> action.hashCode()
        }

        @JvmField
        var state: Int = 3380

        /**
         * These are var fields filled through SyncContinuation.decode at companion initialization,
         * so reassigning one changes what onReceive matches from then on.
         */
        @JvmField
        var loadAction: String = SyncContinuation.decode("")

        @JvmField
        var achievementIdExtra: String = SyncContinuation.decode("")

        @JvmField
        var syncAction: String = SyncContinuation.decode("")

        @JvmField
        var loadMessagePrefix: String = SyncContinuation.decode("")

        @JvmField
        var logTag: String = SyncContinuation.decode("")

        @JvmField
        var resultPrefix: String = SyncContinuation.decode("")

        @JvmField
        var resultSeparator: String = SyncContinuation.decode("")

        @JvmField
        var syncLogTag: String = SyncContinuation.decode("")

        @JvmField
        var syncStartMessage: String = SyncContinuation.decode("")
    }
}
