package com.netflix.mediaclient.service.user

import android.content.Context
import android.os.Handler
import app.agent.AgentContainer
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.servicemgr.interface_.user.User
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.PlatformClientContext
import credentials.UserCredentials
import org.json.JSONException
import org.json.JSONObject

/**
 * The signed-in account as the user agent keeps it: the account's user id and token (in the
 * credential registry MSL reads), its profiles, and the current profile. It is kept in the app's
 * preferences so that a signed-in player stays signed in across starts.
 */
class UserStore(
    platformContext: PlatformClientContext,
    val mainHandler: Handler,
    val agentContainer: AgentContainer,
) {
    val context: Context = platformContext.getAndroidContext()

    /** The account's credentials as MSL reads them (user id token under the account's token). */
    val credentialRegistry = SsoUserCredentialRegistry(context, agentContainer)

    /** The account's user id, null when nobody is signed in. */
    @Volatile
    var userId: String? = null
        private set

    /** The account's profiles; an unreadable list (null) keeps the ones the store has. */
    @Volatile
    var profiles: List<UserProfile>? = null
        set(value) {
            if (value != null) field = value
        }

    /** The guid of the current profile, null when none is chosen. */
    @Volatile
    var profileGuid: String? = null
        private set

    /** The profile the preferences last held (as the first start reads it). */
    @Volatile
    var cachedProfile: User? = null

    /** True once the current profile was chosen (or restored) in this account. */
    @Volatile
    var currentProfileActivated: Boolean = false
        private set

    init {
        load()
    }

    val currentProfile: UserProfile?
        get() {
            val guid = profileGuid ?: return null
            return profiles?.firstOrNull { it.profileGuid == guid }
        }

    fun getLogTag(): String = LOG_TAG

    /** The signed-in account as a [User] (its user id and the current profile's name); null when nobody is signed in. */
    val currentUser: User?
        get() {
            val id = userId ?: return null
            val name = currentProfile?.profileName
            return object : User {
                override fun getUserGuid(): String = id
                override fun getProfileName(): String? = name
            }
        }

    /** The account's profile entries as the last sign-in answered them; setting them makes them the account's profiles. */
    @Volatile
    var metaDataList: ArrayList<AccountMetaData>? = null
        set(value) {
            field = value
            if (value != null) profiles = value.filter { it.guid != null }.map { it.toProfile() }
        }

    /** What the last sign-in said of the account (its user guid and profiles' guids). */
    @Volatile
    var accountInfo: org.json.JSONObject? = null

    /** The guid of the current profile as the sign-in handlers set it ("" or null: none yet). */
    val profileGuidHolder = GuidHolder()

    inner class GuidHolder {
        val value: String? get() = profileGuid

        fun set(guid: String?) {
            synchronized(this@UserStore) {
                profileGuid = guid?.takeIf { it.isNotEmpty() }
                if (profileGuid == null) currentProfileActivated = false
            }
        }
    }

    /** Makes [guid] the current profile after a sign-in; [callback] hears whether it could. */
    fun switchProfile(guid: String?, callback: ProfileSwitchCallback) {
        callback.onProfileSwitched(guid, setProfile(guid, ProfileChangeSource.LOGIN))
    }

    /** Signed out without an account token; pending until a profile is chosen; else signed in. */
    fun resolveUserState(): UserAgent.UserState = when {
        credentialRegistry.token.isNullOrEmpty() -> UserAgent.UserState.NOT_LOGGED_IN
        currentProfile == null -> UserAgent.UserState.PENDING
        else -> UserAgent.UserState.SIGNED_IN
    }

    /** Whether a profile of the signed-in account is current. */
    fun hasCurrentProfile(): Boolean = currentProfile != null

    fun isProfileReady(): Boolean = currentProfile != null && currentProfileActivated

    /** Keeps a signed-in account: its user id and token, its profiles and (if given) the current one. */
    @Synchronized
    fun signIn(userId: String, token: String, profiles: List<UserProfile>, currentGuid: String?) {
        this.userId = userId
        this.profiles = profiles
        credentialRegistry.setToken(token) // a new token clears the registry's cache: set the credentials after it
        credentialRegistry.cachedCredentials = UserCredentials(userId, token)
        val guid = currentGuid ?: profiles.singleOrNull()?.profileGuid
        profileGuid = guid
        currentProfileActivated = guid != null
        save()
    }

    /** Replaces the account's profiles; the current one becomes [currentGuid] (none when null). */
    @Synchronized
    fun updateProfiles(profiles: List<UserProfile>, currentGuid: String?) {
        this.profiles = profiles
        profileGuid = currentGuid
        if (currentGuid == null) currentProfileActivated = false
        save()
    }

    /** Replaces the stored profile with the same guid. */
    @Synchronized
    fun updateProfile(profile: UserProfile) {
        val list = profiles ?: return
        profiles = list.map { if (it.profileGuid == profile.profileGuid) profile else it }
        save()
    }

    /** Makes the profile [guid] current; false when the account has no such profile. */
    @Synchronized
    fun setProfile(guid: String?, source: ProfileChangeSource): Boolean {
        if (guid == null || profiles?.any { it.profileGuid == guid } != true) {
            Log.warn(LOG_TAG, "no profile $guid to make current ($source)")
            return false
        }
        profileGuid = guid
        currentProfileActivated = true
        save()
        return true
    }

    /** Forgets the account: credentials, profiles and the current profile. */
    @Synchronized
    fun logout(reason: UserAgent.LogoutReason?) {
        Log.info(LOG_TAG, "signed out: ${reason?.toLogValue() ?: "sign-in failed"}")
        userId = null
        profiles = emptyList()
        profileGuid = null
        cachedProfile = null
        currentProfileActivated = false
        credentialRegistry.setToken(null)
        credentialRegistry.cachedCredentials = null
        PreferenceUtils.remove(context, PREF_ACCOUNT)
    }

    private fun save() {
        val json = JSONObject()
            .put("userId", userId)
            .put("token", credentialRegistry.token)
            .put("current", profileGuid)
            .put("profiles", ProfileListParser.toJson(profiles.orEmpty()))
        PreferenceUtils.putString(context, PREF_ACCOUNT, json.toString())
    }

    private fun load() {
        val stored = PreferenceUtils.getString(context, PREF_ACCOUNT, null) ?: return
        try {
            val json = JSONObject(stored)
            val token = json.optString("token").takeIf { it.isNotEmpty() } ?: return
            userId = json.optString("userId").takeIf { it.isNotEmpty() }
            credentialRegistry.token = token
            credentialRegistry.cachedCredentials = UserCredentials(userId, token)
            profiles = ProfileListParser.parse(json.optJSONArray("profiles")?.toString())
            profileGuid = json.optString("current").takeIf { it.isNotEmpty() }
            currentProfileActivated = profileGuid != null
        } catch (e: JSONException) {
            Log.warn(LOG_TAG, "stored account unreadable: $e")
        }
    }

    companion object {
        const val LOG_TAG = "nf_user_store"
        /** Where the account is kept (the app's own preference, not one of the first commit's hidden keys). */
        const val PREF_ACCOUNT = "nf_user_account"
    }
}
