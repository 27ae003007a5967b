package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Reads and writes the account's profile list as JSON (an array of profile objects). */
object ProfileListParser {
    /** The profiles of [json], or null when it is not a profile list. */
    @JvmStatic
    fun parse(json: String?): List<UserProfile>? {
        if (json.isNullOrEmpty()) return null
        return try {
            val array = JSONArray(json)
            (0 until array.length()).map { fromJson(array.getJSONObject(it)) }
        } catch (e: JSONException) {
            null
        }
    }

    @JvmStatic
    fun fromJson(o: JSONObject): UserProfile {
        val p = UserProfile(o.optString("guid"), o.opt("ucid") as? String, o.opt("name") as? String)
        p.fullHandle = o.opt("handle") as? String
        p.avatarUrl = o.opt("avatar") as? String
        p.isKidsProfile = o.optBoolean("kids")
        p.primaryLanguage = o.opt("language") as? String
        p.gamePreferredLanguage = o.opt("gameLanguage") as? String
        p.gameDefaultLanguage = o.opt("gameDefaultLanguage") as? String
        p.gamerProfileId = o.opt("gamerProfileId") as? String
        p.gamerAccessToken = o.opt("gamerAccessToken") as? String
        return p
    }

    @JvmStatic
    fun toJson(profiles: List<UserProfile>): JSONArray {
        val array = JSONArray()
        for (p in profiles) {
            array.put(
                JSONObject()
                    .put("guid", p.profileGuid)
                    .put("ucid", p.ucid)
                    .put("name", p.profileName)
                    .put("handle", p.fullHandle)
                    .put("avatar", p.avatarUrl)
                    .put("kids", p.isKidsProfile)
                    .put("language", p.primaryLanguage)
                    .put("gameLanguage", p.gamePreferredLanguageOrNull())
                    .put("gameDefaultLanguage", p.gameDefaultLanguage)
                    .put("gamerProfileId", p.gamerProfileId)
                    .put("gamerAccessToken", p.gamerAccessToken)
            )
        }
        return array
    }

    /** The language the player chose (not the default one getGamePreferredLanguage falls back to). */
    private fun UserProfile.gamePreferredLanguageOrNull(): String? =
        gamePreferredLanguage.takeIf { it != gameDefaultLanguage }
}
