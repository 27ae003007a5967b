package com.netflix.mediaclient.service.user

import android.content.Context
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.PreferenceUtils
import org.json.JSONArray
import org.json.JSONObject

/** One profile entry of an account as a sign-in answers it: guid, player id (ucid), name, and whether it is current. */
data class AccountMetaData(val guid: String?, val ucid: String?, val name: String?, val current: Boolean = false, val fields: Map<String, Any?>? = null) {
    /** The profile the entry describes; its value is null when the entry lacks the guid. */
    val ref: Ref get() = Ref(if (guid == null) null else toProfile())

    class Ref(val value: UserProfile?)

    /** The profile the entry describes, with all the fields its answer gave ([fields]). */
    fun toProfile(): UserProfile = fields?.let { AccountRequests.profileOf(it) } ?: UserProfile(guid, ucid, name)

    fun toJson(): JSONObject = JSONObject().put("guid", guid).put("ucid", ucid).put("name", name).put("current", current)

    companion object {
        /** An entry from an answer's JSON object. */
        @JvmStatic
        fun of(m: Map<String, Any?>): AccountMetaData =
            AccountMetaData(m["guid"] as String?, m["ucid"] as String?, m["name"] as String?, m["current"] == true, m)
    }
}

/** An entry's guid (null when it has none). */
object GuidMapper : java.util.function.Function<AccountMetaData, String?> {
    override fun apply(t: AccountMetaData): String? = t.guid
}

/** The guids of the profiles the signed-in account has, kept across starts. */
class GuidStore private constructor(private val context: Context) {
    fun save(guids: Set<String?>) {
        PreferenceUtils.putString(context, PREF_GUIDS, JSONArray(guids.filterNotNull().sorted()).toString())
    }

    fun load(): Set<String> {
        val json = PreferenceUtils.getString(context, PREF_GUIDS, null) ?: return emptySet()
        val array = JSONArray(json)
        return (0 until array.length()).map { array.getString(it) }.toSet()
    }

    companion object {
        const val PREF_GUIDS = "nf_account_profile_guids"

        @Volatile
        private var instance: GuidStore? = null

        @JvmStatic
        fun getInstance(context: Context): GuidStore =
            instance?.takeIf { it.context === context.applicationContext }
                ?: GuidStore(context.applicationContext).also { instance = it }
    }
}

/** The account's profile entries as the last sign-in answered them, kept across starts. */
object AccountMetaDataStore {
    const val PREF_ENTRIES = "nf_account_profile_entries"

    @JvmStatic
    fun save(context: Context, entries: List<AccountMetaData>?) {
        if (entries == null) PreferenceUtils.remove(context, PREF_ENTRIES)
        else PreferenceUtils.putString(context, PREF_ENTRIES, JSONArray(entries.map { it.toJson() }).toString())
    }

    @JvmStatic
    fun load(context: Context): List<AccountMetaData> {
        val json = PreferenceUtils.getString(context, PREF_ENTRIES, null) ?: return emptyList()
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            AccountMetaData(o.optString("guid").ifEmpty { null }, o.optString("ucid").ifEmpty { null }, o.optString("name").ifEmpty { null }, o.optBoolean("current"))
        }
    }
}

/** The MSL user credentials registry as the sign-in handlers read it. */
typealias UserCredentialRegistry = SsoUserCredentialRegistry

/** The user id token the registry holds for the signed-in account (null when nobody is). */
val SsoUserCredentialRegistry.userIdToken: String? get() = token

/** Hears how a profile switch after a sign-in ended. */
object ProfileSwitchCallback {
    fun onProfileSwitched(guid: String?, switched: Boolean) {
        com.netflix.mediaclient.Log.info(UserStore.LOG_TAG, "profile after sign-in: $guid (switched=$switched)")
    }
}
