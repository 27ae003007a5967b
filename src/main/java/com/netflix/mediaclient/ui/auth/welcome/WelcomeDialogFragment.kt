package com.netflix.mediaclient.ui.auth.welcome

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.UiVisibilityManager
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.nfgsdk.R
import ui.welcome.WelcomeClickListener

/**
 * The sign-in screen's welcome step: a greeting with a sign-in button (on to the login dialog)
 * and a privacy button (the privacy page), both handed to the screen's [SdkAuthViewModel].
 */
class WelcomeDialogFragment : DialogFragment() {

    var signInButton: Button? = null
        private set
    var privacyButton: Button? = null
        private set

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val message = TextView(context).apply { setText(R.string.welcome_message) }
        val signIn = Button(context).apply {
            setText(R.string.welcome_sign_in)
            setOnClickListener(WelcomeClickListener(this@WelcomeDialogFragment, 0))
        }
        val privacy = Button(context).apply {
            setText(R.string.welcome_privacy)
            setOnClickListener(WelcomeClickListener(this@WelcomeDialogFragment, 1))
        }
        signInButton = signIn
        privacyButton = privacy
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(message)
            addView(signIn)
            addView(privacy)
        }
        return AlertDialog.Builder(context).setTitle(R.string.welcome_title).setView(content).create()
    }

    private fun viewModel(): SdkAuthViewModel? = (activity as? SdkAuthActivity)?.let {
        ViewModelProvider(it, SdkAuthViewModelFactory(it))[SdkAuthViewModel::class.java]
    }

    companion object {
        @JvmField
        val TAG: String = UiVisibilityManager.ehe("") + WelcomeDialogFragment::class.java.simpleName

        /** Sign in: the welcome step ends and the login dialog follows. */
        @JvmStatic
        fun handlePrimaryClick(fragment: WelcomeDialogFragment, view: View?) {
            val model = fragment.viewModel()
            fragment.dismiss()
            model?.onWelcomeAccepted()
        }

        /** Privacy: the privacy page opens over the welcome step. */
        @JvmStatic
        fun handleSecondaryClick(fragment: WelcomeDialogFragment, view: View?) {
            fragment.viewModel()?.onPrivacyRequested()
        }
    }
}
