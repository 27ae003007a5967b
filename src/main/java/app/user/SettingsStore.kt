/*
 * Keeps the user settings as Gson JSON in shared preferences, with an in-memory copy. loadSettings
 * reads the stored JSON and merges it over the built-in defaults. When nothing is stored or
 * parsing fails, it returns those defaults instead. getSettings calls it once and keeps the result
 * in cachedSettings. saveSettings writes to preferences only and leaves the cache as it is, so
 * callers that want the new values must reload or set cachedSettings themselves.
 */
package app.user

import android.content.Context
import app.constants.ProfileGateStatus
import app.constants.UserState
import app.settings.NestedValue
import app.settings.SharedLogoutState
import app.settings.UsageLimits
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.GsonHolder
import com.netflix.mediaclient.util.PreferenceUtils

class SettingsStore(val context: Context) {

    fun getSettings(): NestedValue {
        // Once set, the cached copy is returned as is; cachedSettings can also be assigned from
        // outside, and that value is then returned without reading preferences.
        if (::cachedSettings.isInitialized) return cachedSettings
        cachedSettings = loadSettings()
        return cachedSettings
    }

    fun saveSettings(u: NestedValue?) {
        val msgPrefix = ErrorLogger.decodeString("")
        // A null argument writes nothing and logs nothing, though the prefix above is still
        // decoded.
        u ?: return

        try {
            val json = GsonHolder.gson.toJson(u)
            val msg = StringBuilder(msgPrefix).append(json).toString()
            Log.debug(ErrorLogger.decodeString(""), msg)
            PreferenceUtils.putString(
                context,
                ErrorLogger.decodeString(""),
                json
            )
        } catch (ex: Exception) {
            // A failure to serialize or store is logged with the settings' toString appended and
            // not rethrown, so the stored value stays as it was.
            val msg = StringBuilder(
                ErrorLogger.decodeString("")
            ).append(u).toString()
            ErrorLogger.logError(msg, ex)
        }
    }

    fun loadSettings(): NestedValue {
        val key = ErrorLogger.decodeString("")
        val jsonSettings = PreferenceUtils.getString(context, key, null)
        val defaults = defaultSettings

        // Null or empty stored text means nothing was saved, so the defaults come back unmerged.
        return if (jsonSettings.isNullOrEmpty()) {
            defaults
        } else {
            val msg = ErrorLogger.decodeString("")
            Log.debug(ErrorLogger.decodeString(""), msg + jsonSettings)

            try {
                val loaded = GsonHolder.gson.fromJson(jsonSettings, NestedValue::class.java)
                mergeSettings(loaded, defaults)
            } catch (ex: Exception) {
                val msg2 = ErrorLogger.decodeString("")
                ErrorLogger.logError(msg2 + jsonSettings, ex)
                defaults
            }
        }
    }

    /**
     * Filled by getSettings and overwritten directly by UserInfoAgent.applyEvent; reading it
     * before either has run throws, as with any lateinit property.
     */
    lateinit var cachedSettings: NestedValue

    companion object {
        val defaultSettings = NestedValue(
            logout = SharedLogoutState(
                loggedOut = false,
                sessionExpired = false,
                forced = false,
                users = emptyList()
            ),
            limits = UsageLimits(
                maxStreams = 100,
                maxDownloads = 0,
                maxPCLimits = 0,
                maxMobile = 0,
                startedStreams = 0,
                startedDownloads = 0
            ),
            state = UserState.DEFAULT,
            gate = ProfileGateStatus.DEFAULT,
            flagOne = false,
            flagTwo = false,
            flagThree = true,
            flagFour = true
        )

        /**
         * Builds the effective settings from u, the stored value, and u1, the fallback: each
         * non-null field of u wins, otherwise u1's is taken. For example, a stored value with
         * flagThree null and state set yields u1's flagThree, which is true when u1 is
         * defaultSettings, along with the stored state.
         */
        fun mergeSettings(u: NestedValue, u1: NestedValue): NestedValue {
            // the logout part always falls back to the built-in defaults, not to u1
            val logout = u.logout?.let {
                val fallback = defaultSettings.logout!!
                SharedLogoutState(
                    loggedOut = it.loggedOut ?: fallback.loggedOut,
                    sessionExpired = it.sessionExpired ?: fallback.sessionExpired,
                    forced = it.forced ?: fallback.forced,
                    users = it.users ?: fallback.users
                )
            } ?: defaultSettings.logout

            val limits = u.limits ?: u1.limits
            val arg = u.flagOne ?: u1.flagOne
            val arg2 = u.flagTwo ?: u1.flagTwo
            val arg3 = u.flagThree ?: u1.flagThree
            val arg4 = u.flagFour ?: u1.flagFour
            val state = u.state ?: u1.state
            val gate = u.gate ?: u1.gate

            return NestedValue(
                logout = logout,
                limits = limits,
                state = state,
                gate = gate,
                flagOne = arg,
                flagTwo = arg2,
                flagThree = arg3,
                flagFour = arg4
            )
        }
    }
}
