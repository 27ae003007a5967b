/*
 * Turns a login response into stored account state and an active profile. handleLoginResponse
 * records on the manager whether the response's user guid differs from the one kept in
 * preferences. It then stores account metadata and account info when present, and converts the
 * response into a profile. If an MSL user id token is present and differs from a decoded constant,
 * it returns OK before any profile work. Otherwise it saves the metadata guids through
 * storeNonNullGuids, rekeys the DRM session, sets the profile guid, resets the logout helper and
 * switches profile.
 */
package com.netflix.mediaclient.service.user

import android.os.Handler
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.StringUtils
import com.netflix.msl.MslException
import app.drm.DrmAgent
import drm.DrmAgentImpl
import app.user.profile.LoginResponse
import app.status2.BaseStatus
import app.status2.StatusConstants
import java.util.ArrayList
import java.util.stream.Collectors

/** Base class for handlers that process a login response. */
abstract class SignInHandlerBase
/**
 * Create a SignInHandler object.
 */(handler: Handler, manager: UserAgentImpl, profileStore: DrmAgent) :
    BaseAgent(handler, manager, profileStore) {

    /**
     * Maps the given list to guids and stores the non-null ones.
     */
    fun storeNonNullGuids(metaDataList: ArrayList<AccountMetaData>?) {
        // A null list saves nothing, so the guid store keeps whatever it already held.
        if (metaDataList == null) {
            return
        }
        // Each entry is mapped through GuidMapper, null guids are dropped, and the set collapses
        // duplicates; for example, guids a, null and a become the set {a}.
        val guids = metaDataList.stream()
            .map(GuidMapper)
            .filter(NonNullStringFilter)
            .collect(Collectors.toSet())
        GuidStore.getInstance(context).save(guids)
    }

    // Returns PROFILE_MISSING when no profile can be built, MSL_ERROR when the MSL stage throws
    // MslException, and OK otherwise, including the early token-mismatch exit.
    fun handleLoginResponse(accountData: LoginResponse): BaseStatus {
        val mismatchMessagePrefix = StringDecoder.decode("")
        Log.verbose(StringDecoder.decode(""), logTag + StringDecoder.decode("") + accountData)

        val managerContext = manager.context
        val userGuid = accountData.userGuid
        // The null default lets a first-ever login be told apart from a login with a different
        // user.
        val storedUserGuid = PreferenceUtils.getString(managerContext, StringDecoder.decode(""), null)
        val userGuidChanged: Boolean
        // On a first login the guid is stored but reported as unchanged, so only a later,
        // differing guid sets the change flag.
        if (storedUserGuid == null) {
            Log.warnFormat(StringDecoder.decode(""), StringDecoder.decode(""), userGuid)
            PreferenceUtils.putString(managerContext, StringDecoder.decode(""), userGuid)
            userGuidChanged = false
        } else if (storedUserGuid != userGuid) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
            PreferenceUtils.putString(managerContext, StringDecoder.decode(""), userGuid)
            userGuidChanged = true
        } else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
            userGuidChanged = false
        }
        // The flag is set before any early return, so even a PROFILE_MISSING result leaves the
        // manager's change flag updated.
        manager.userGuidChanged = userGuidChanged

        val metaDataList = accountData.metaDataList
        // Missing metadata keeps the previous in-memory list, and the later
        // storeNonNullGuids(null) call saves nothing.
        if (metaDataList == null) {
            Log.warn(StringDecoder.decode(""), StringDecoder.decode(""))
        } else {
            profileState.metaDataList = metaDataList
            Log.verboseFormat(StringDecoder.decode(""), StringDecoder.decode(""), profileState.profileGuidHolder.value)
            Log.verbose(StringDecoder.decode(""), StringDecoder.decode(""))
            AccountMetaDataStore.save(profileState.context, profileState.metaDataList)
        }

        val accountInfo = accountData.accountInfo
        if (accountInfo == null) {
            Log.warn(StringDecoder.decode(""), StringDecoder.decode(""))
        } else {
            // Account info is kept in memory and also saved to preferences as its toString form.
            // The verbose message is only built when verbose logging is on.
            profileState.accountInfo = accountInfo
            val storeContext = profileState.context
            val serializedAccountInfo = accountInfo.toString()
            if (Log.verboseEnabled) {
                val message = StringBuilder(StringDecoder.decode("")).append(serializedAccountInfo).toString()
                Log.verbose(StringDecoder.decode(""), message)
            }
            PreferenceUtils.putString(storeContext, StringDecoder.decode(""), serializedAccountInfo)
        }

        val profile: UserProfile? = accountData.toUserProfile()
        // This return happens after the guid, metadata and account info have been written, and
        // that state is not rolled back.
        if (null == profile) {
            Log.warn(StringDecoder.decode(""), StringDecoder.decode(""))
            return StatusConstants.PROFILE_MISSING
        }

        try {
            val userIdToken = (manager.getMSLUserCredentialRegistry() as UserCredentialRegistry).userIdToken
            // A null or empty token continues to the profile switch. A non-empty token that
            // differs from the decoded constant returns OK with no guid save, rekey or switch.
            if (!StringUtils.isNullOrEmpty(userIdToken) && StringDecoder.decode("") != userIdToken) {
                Log.info(
                    StringDecoder.decode(""),
                    StringBuilder(mismatchMessagePrefix).append(userIdToken)
                        .append(StringDecoder.decode("")).toString()
                )
                return StatusConstants.OK
            }
            Log.verbose(StringDecoder.decode(""), "$logTag${StringDecoder.decode("")}")

            storeNonNullGuids(metaDataList)

            Log.verbose(StringDecoder.decode(""), "$logTag${StringDecoder.decode("")}$userIdToken")
            Log.verbose(
                StringDecoder.decode(""),
                "$logTag${StringDecoder.decode("")}${profile.profileGuid}"
            )

            (profileStore as DrmAgentImpl).rekeySession(profile.profileGuid)

            // The guid is set after the rekey, and switchProfile reads it back from the holder, so
            // it must be set before that call.
            profileState.profileGuidHolder.set(profile.profileGuid)
            Log.verbose(
                StringDecoder.decode(""),
                logTag + StringDecoder.decode("") + profileState.profileGuidHolder.value
            )
            userStore.reset()
            profileState.switchProfile(profileState.profileGuidHolder.value, ProfileSwitchCallback)

            return StatusConstants.OK
        } catch (e: MslException) {
            Log.verboseWithThrowable(StringDecoder.decode(""), e, "$logTag${StringDecoder.decode("")}")
            return NetflixStatus(StatusCode.MSL_ERROR)
        }
    }
}
