/*
 * Reports gameplay start and stop events for a session and decides at construction whether play is
 * already under way. The constructor registers a profile listener and seeds profileActivated and
 * inForeground. It starts gameplay at once when both hold, then posts the repeating session task
 * and logs the current app state. startGameplay and stopGameplay bracket a play period: they log
 * priority events, may copy them to the local content log, and move session timing between
 * startMillis, accumulatedMillis and the idle timer. run fires every TIMEOUT_MILLIS and clears
 * accumulated time after a long idle spell while playing is false.
 */
package app.gamepad

import android.content.Context
import android.os.Handler
import android.view.InputDevice
import androidx.fragment.app.q_2
import app.agent.AgentContainer
import app.agent.AgentProvider
import app.status2.ActivityLifecycleTracker
import app.util.DelayedAction
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.AppStateChanged
import com.netflix.cl.model.event.discrete.game.GameplayStart
import com.netflix.cl.model.event.discrete.game.GameplayStop
import com.netflix.cl.model.game.AppStateType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.Clock
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.StringUtils
import log.provider.ContentLogger
import log.provider.EventKeys
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

// Tracks gameplay start/stop — when in foreground and profile is available
class GameplayTracker(container: AgentContainer, session: SessionTracker,
                      controllerMonitor: ControllerMonitor) : Runnable {

    @JvmField var profileActivated: Boolean = false
    @JvmField var inForeground: Boolean = false
    val resumed = AtomicBoolean(false)
    val playing = AtomicBoolean(false)
    // Driven by the activity tracker (ButtonSize): gameplay is paused while SDK activities are up
    @JvmField val paused = AtomicBoolean(false)
    /**
     * ready refers to the same AtomicBoolean object as resumed, so setting either changes both.
     */
    @JvmField val ready = resumed

    val appState: ActivityLifecycleTracker
    @JvmField val userAgent: UserAgent
    val handler: Handler
    val session: SessionTracker
    val inputMonitor: ControllerMonitor

    val sessionTask: DelayedAction
    var isTriggered: Boolean = false

    init {
        // The looper comes from the container's handler thread, so the session task and each
        // re-post of it run on that thread, not the caller's.
        handler = Handler((container as AgentProvider).handlerThread.getLooper())
        appState = container.lifecycleTracker
        val profileListeners = appState.profileListeners
        val profileListener = ProfileListener(this)
        if (!profileListeners.contains(profileListener)) {
            profileListeners.add(profileListener)
        }

        this.session = session
        sessionTask = DelayedAction(this, 20)
        inputMonitor = controllerMonitor

        userAgent = container.getService(UserAgent::class.java) as UserAgent

        profileActivated = userAgent.isCurrentProfileActivated()
        inForeground = appState.hasStartedActivities()
        Log.debug(decode(""), decode(""), profileActivated, inForeground)

        // If we're already in gameplay, send the start message
        if (profileActivated && inForeground) {
            Log.debug(decode(""), decode(""))
            resumed.set(true)
            startGameplay(decode(""))
        }

        // This single post starts the recurring check, because run re-posts the task after every
        // pass.
        handler.post(sessionTask)

        var isLauched = appState.hasStartedActivities()
        val type = if (isLauched) AppStateType.foregrounded else AppStateType.backgrounded

        val event = AppStateChanged(session.sessionToken, type, AppStateType.none)
        Logger.logEvent(event)
    }


    companion object {

        /**
         * Equals 60000 ms; it is both the idle limit tested in run and the delay between runs.
         */
        @JvmField
        val TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60)

        @JvmField
        var decodeTable: CharArray? = null

        // Decodes an obfuscated string against a lazily built key table
        @JvmStatic
        fun decode(s: String): String {
            // The table is built once on first use and kept in decodeTable; each entry is q_2.e
            // applied to the previous key and that key XORed with the index, starting from 3, so
            // every entry depends on all the earlier ones.
            if (decodeTable == null) {
                val table = CharArray(32767)
                decodeTable = table
                var key = 3
                for (i in 0 until 32767) {
                    key = q_2.e(key, key xor i, 12, 63)
                    table[i] = key.toChar()
                }
            }
            val table = decodeTable!!
            // Each char is XORed with the table entry at the same index, so an input longer than
            // 32767 chars would index past the table and throw.
            val out = CharArray(s.length)
            val chars = s.toCharArray()
            for (i in 0 until s.length) {
                out[i] = (chars[i].code xor table[i].code).toChar()
            }
            return String(out)
        }
    }

    // Entry point for gameplay
    fun startGameplay(profileGuid: String) {
        Log.debug(decode(""), decode(""), profileGuid)

        // Local event capture is switched on by a stored preference flag
        val capture = session.eventCapture
        // The preference is read with a null default, so a missing value leaves capture unchanged;
        // this method only ever turns capture on.
        val captureFlag = PreferenceUtils.getString(capture.context as Context, decode(""), null)
        if (captureFlag != null && captureFlag == decode("")) {
            capture.enabled = true
        }

        session.idleTimer.idleSinceMillis = 0L
        session.startMillis = Clock.now()
        val sessionGuid = session.sessionToken
        if (!StringUtils.safeEquals(session.sessionToken, sessionGuid)) {
            session.accumulatedMillis = 0L
        }
        val gameplayStart = GameplayStart(sessionGuid)
        Logger.logPriorityEvent(gameplayStart, decode(""))

        if (capture.enabled) {
            val json = gameplayStart.toJSONObject()
            Log.debug(decode(""), decode(""), json)
            ContentLogger.write(capture.context as Context, EventKeys.GAMEPLAY_START.key, json.toString())
        }

        Log.debug(decode(""), StringBuilder(decode("")).append(sessionGuid)
                .append(decode("")).append(session.elapsedMillis()).toString())

        // Force an input check
        for (deviceId in InputDevice.getDeviceIds()) {
            inputMonitor.checkDevice(deviceId)
        }

        playing.set(true)
    }

    // Exit point for gameplay
    fun stopGameplay(manifestId: String) {
        Log.debug(decode(""), decode(""), manifestId)
        val sessionGuid = session.sessionToken
        Log.debug(decode(""), StringBuilder(decode("")).append(sessionGuid)
                .append(decode("")).append(session.elapsedMillis()).toString())

        // Stamping the current time starts the idle period that run measures once playing has gone
        // false.
        session.idleTimer.idleSinceMillis = Clock.now()
        val stop = GameplayStop(session.elapsedMillis(), sessionGuid)

        Logger.logPriorityEvent(stop, decode(""))

        val capture = session.eventCapture
        if (capture.enabled) {
            val json = stop.toJSONObject()
            Log.debug(decode(""), decode(""), json)
            ContentLogger.write(capture.context as Context, EventKeys.GAMEPLAY_STOP.key, json.toString())
        }

        // The elapsed time is read into accumulatedMillis before startMillis is zeroed.
        session.accumulatedMillis = session.elapsedMillis()
        session.startMillis = 0

        playing.set(false)
    }

    /**
     * resume and pause only pass the reason through as profileGuid or manifestId, which the called
     * methods use solely in their debug log.
     */
    fun resume(reason: String) = startGameplay(reason)

    fun pause(reason: String) = stopGameplay(reason)

    // The session task (DelayedAction kind 20): every TIMEOUT_MILLIS, ends the session once the
    // player has been idle for longer than that, so the next play starts a new one
    override fun run() {
        // For example, if idleMillis reports 61000 while playing is false, 61000 > 60000, so
        // isTriggered is set and both accumulatedMillis and the idle stamp are cleared.
        val idle = session.idleTimer.idleMillis(Clock.now())
        if (!playing.get() && idle > TIMEOUT_MILLIS) {
            Log.debug(decode(""), decode(""), idle)
            isTriggered = true
            session.accumulatedMillis = 0L
            session.idleTimer.idleSinceMillis = 0L
        }
        // The re-post happens whether or not the reset fired; isTriggered is never cleared here,
        // so it stays true after the first reset.
        handler.postDelayed(sessionTask, TIMEOUT_MILLIS)
    }
}
