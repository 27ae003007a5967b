package com.netflix.mediaclient.ui.identity.interstitial

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.netflix.nfgsdk.R

/** The handle screen's "learn more" page: what a handle is, for the profile [profileName]. */
class InterstitialDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val name = requireArguments().getString(ARG_PROFILE_NAME) ?: ""
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.handle_learn_more)
            .setMessage(getString(R.string.handle_learn_more_text, name))
            .setPositiveButton(R.string.label_ok, null)
            .create()
    }

    companion object {
        const val ARG_AVATAR_URL = "avatarUrl"
        const val ARG_PROFILE_NAME = "profileName"

        fun newInstance(avatarUrl: String?, profileName: String?): InterstitialDialogFragment =
            InterstitialDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_AVATAR_URL, avatarUrl)
                    putString(ARG_PROFILE_NAME, profileName)
                }
            }
    }
}
