package com.netflix.mediaclient.ui.profiles_gate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentCallback
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.GameAppContext

/**
 * The profile gate: lists the signed-in account's profiles; picking one selects it with the user
 * agent and the gate finishes with RESULT_OK (the sign-in screen then ends). A failed selection
 * shows the sign-in error dialog and the gate stays.
 */
class ProfilesGateActivity : SdkBaseActivity() {

    lateinit var profileList: ListView
        private set
    private var profiles: List<UserProfile> = emptyList()

    private val userAgent: UserAgent?
        get() = NetflixPlatformProvider.getNetflixPlatform()?.getServices()?.getAgent(UserAgent::class.java) as? UserAgent

    override fun getNetflixActivityName() = NetflixActivityStateManager.NetflixActivityName.ProfilesGateActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.profiles_gate_title)
        profiles = userAgent?.getAllProfiles()?.filterNotNull() ?: emptyList()
        profileList = ListView(this)
        profileList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, profiles.map { it.profileName ?: it.profileGuid })
        profileList.setOnItemClickListener { _, _, position, _ -> select(profiles[position]) }
        setContentView(profileList)
    }

    private fun select(profile: UserProfile) {
        val agent = userAgent ?: return
        agent.selectProfile(profile.profileGuid, null, object : UserAgentCallback {
            override fun onProfileChangeComplete(status: Status, userId: String?, name: String?, localizedMessage: String?) {
                runOnUiThread {
                    if (status.isSucceeded()) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        handleErrors(status)
                    }
                }
            }
        })
    }

    companion object {
        /** The request code the sign-in screen waits for (its onActivityResult). */
        const val REQUEST_CODE = 9091

        @JvmField
        val EXTRA_REASON: String = GameAppContext.decodeString("") + ProfileGateReason::class.java.simpleName

        @JvmStatic
        fun startProfilesGatesActivityForResult(activity: Activity, reason: ProfileGateReason, sessionKey: String) {
            val intent = Intent(activity, ProfilesGateActivity::class.java).putExtra(EXTRA_REASON, reason.name)
            NetflixActivity.addNetflixActivitySessionKey(intent, sessionKey)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
