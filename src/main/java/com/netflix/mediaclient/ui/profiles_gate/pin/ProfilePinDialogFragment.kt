package com.netflix.mediaclient.ui.profiles_gate.pin

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment

/** The profile gate's PIN dialog: its PIN field brings up the soft keyboard when shown. */
class ProfilePinDialogFragment : DialogFragment() {
    companion object {
        /** Shows the soft keyboard for [editText] ([show]) or hides it, while [fragment] is attached. */
        @JvmStatic
        fun toggleKeyboard(show: Boolean, fragment: ProfilePinDialogFragment, editText: EditText?) {
            val context = fragment.context ?: return
            if (editText == null) return
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
            if (show) {
                editText.requestFocus()
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            } else {
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            }
        }
    }
}
