package gamesession

import org.json.JSONObject

/**
 * The game session: its id and when it started (-1 when none has started). It is stored in the
 * app's preferences under [PREF_KEY] so that a session outlives a restart of the process; signing
 * out clears it.
 */
class SessionInfo(var id: String, var startTime: Long) {

    fun isActive(): Boolean = id.isNotEmpty() && startTime >= 0L

    fun toJson(): String = JSONObject().put("id", id).put("startTime", startTime).toString()

    companion object {
        const val PREF_KEY = "nf_game_session"

        @JvmStatic
        fun fromJson(json: String?): SessionInfo? {
            if (json.isNullOrEmpty()) return null
            return runCatching {
                val obj = JSONObject(json)
                SessionInfo(obj.getString("id"), obj.getLong("startTime"))
            }.getOrNull()
        }
    }
}
