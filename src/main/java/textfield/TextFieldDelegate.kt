package textfield

import android.text.Editable
import android.text.TextWatcher

/** A text field's end-icon helper (clear text): shows the icon only while there is text. */
open class TextFieldDelegate {
    @JvmField
    var iconVisible = false

    @JvmField
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) { iconVisible = !s.isNullOrEmpty() }
    }
}
