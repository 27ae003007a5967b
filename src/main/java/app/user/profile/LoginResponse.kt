package app.user.profile

import com.netflix.mediaclient.service.user.AccountMetaData
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import org.json.JSONArray
import org.json.JSONObject

/**
 * A sign-in's (or session query's) answer: the account's user guid and its profiles' entries
 * ([items]; entries of another kind are left aside).
 */
data class LoginResponse(val userGuid: String?, val items: List<*>?) {
    /** The account's profile entries. */
    val metaDataList: ArrayList<AccountMetaData>?
        get() = items?.let { list -> ArrayList(list.filterIsInstance<AccountMetaData>()) }

    /** What the app keeps of the account: its user guid and its profiles' guids (null without a guid). */
    val accountInfo: JSONObject?
        get() = userGuid?.let { guid ->
            JSONObject().put("userGuid", guid).put("profiles", JSONArray(metaDataList.orEmpty().mapNotNull { it.guid }))
        }

    /** The profile to make current: the entry marked current, else the only or first one; null without entries. */
    fun toUserProfile(): UserProfile? {
        val entries = metaDataList.orEmpty().filter { it.guid != null }
        return (entries.firstOrNull { it.current } ?: entries.firstOrNull())?.toProfile()
    }
}
