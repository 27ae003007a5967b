package com.netflix.mediaclient.ui.auth.login

import android.app.AlertDialog
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.netflix.mediaclient.ui.UiVisibilityManager

/**
 * The sign-in dialog: email and password fields and a sign-in button that hands both to the
 * hosting activity (a [Listener]); [reset] clears the fields when the dialog is shown again.
 */
class LoginDialogFragment : DialogFragment() {

    /** The host that signs the user in with what was entered. */
    fun interface Listener {
        fun onLoginRequested(email: String, password: String)
    }

    var emailField: EditText? = null
        private set
    var passwordField: EditText? = null
        private set

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val email = EditText(context).apply {
            inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
            setHint(com.netflix.nfgsdk.R.string.login_email_hint)
        }
        val password = EditText(context).apply {
            inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            setHint(com.netflix.nfgsdk.R.string.login_password_hint)
        }
        emailField = email
        passwordField = password
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(email)
            addView(password)
        }
        // The sign-in button keeps the dialog open: the screen ends on success, or shows the error over it.
        val dialog = AlertDialog.Builder(context)
            .setView(form)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val host = activity
                if (host is Listener) {
                    host.onLoginRequested(email.text.toString(), password.text.toString())
                } else if (host is com.netflix.mediaclient.ui.auth.SdkAuthActivity) {
                    androidx.lifecycle.ViewModelProvider(host, com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory(host))[com.netflix.mediaclient.ui.auth.SdkAuthViewModel::class.java]
                        .login(email.text.toString(), password.text.toString())
                }
            }
        }
        return dialog
    }

    /** Clears what was entered. */
    fun reset() {
        emailField?.setText("")
        passwordField?.setText("")
    }

    companion object {
        @JvmField
        val TAG: String = UiVisibilityManager.ehe("") + LoginDialogFragment::class.java.simpleName

        /** The account-help page (its address is a setting of the build, a hidden string). */
        @JvmStatic
        fun getLoginHelpUrl(): Uri = Uri.parse(UiVisibilityManager.ehe(""))
    }
}
