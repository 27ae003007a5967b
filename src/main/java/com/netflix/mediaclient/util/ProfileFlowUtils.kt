package com.netflix.mediaclient.util

import android.content.Context

/** Which profile-switch flow the user agent runs. */
object ProfileFlowUtils {
    /** Preference that turns on the alternate flow (refresh the account, then switch). */
    const val PREF_ALTERNATE_FLOW = "nf_profile_switch_refresh_first"

    /** True when the account is refreshed before the switch (off unless the preference is set). */
    @JvmStatic
    fun useAlternateFlow(context: Context): Boolean = PreferenceUtils.readBoolean(context, PREF_ALTERNATE_FLOW)
}
