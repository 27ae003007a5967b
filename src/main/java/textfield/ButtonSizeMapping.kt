package textfield

/** A password field's end-icon helper (show/hide); watches the text like TextFieldDelegate. */
class ButtonSizeMapping : TextFieldDelegate()
