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
        val email = EditText(context).apply { inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT }
        val password = EditText(context).apply { inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT }
        emailField = email
        passwordField = password
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(email)
            addView(password)
        }
        return AlertDialog.Builder(context)
            .setView(form)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (activity as? Listener)?.onLoginRequested(email.text.toString(), password.text.toString())
            }
            .create()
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
