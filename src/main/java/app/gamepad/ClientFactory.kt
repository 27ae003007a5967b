package app.gamepad

import android.content.Context
import app.agent.AgentContainer
import com.netflix.nfgsdk.internal.PlatformClientContext
import gamesession.SessionInfo

/**
 * Loads the stored game session (or an empty one) for [tracker] and keeps it stored: the id and
 * start time live in the app's preferences under [SessionInfo.PREF_KEY].
 */
class ClientFactory(
    clientContext: PlatformClientContext,
    val agents: AgentContainer?,
    val tracker: SessionTracker,
) {
    val context: Context = clientContext.getAndroidContext()

    val session: SessionInfo =
        SessionInfo.fromJson(preferences().getString(SessionInfo.PREF_KEY, null)) ?: SessionInfo("", -1L)

    init {
        tracker.attach(session)
    }

    /** Writes the session as it is now (a cleared session is removed). */
    fun save() {
        val editor = preferences().edit()
        if (session.isActive()) {
            editor.putString(SessionInfo.PREF_KEY, session.toJson())
        } else {
            editor.remove(SessionInfo.PREF_KEY)
        }
        editor.apply()
    }

    private fun preferences() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    companion object {
        const val PREFERENCES = "nf_game_session_prefs"
    }
}
