package textfield

/**
 * A dropdown field's end-icon helper: watches the text and the popup; popupShowing is the last
 * state reported, and listeners hear each change (before popupShowing is updated).
 */
class ProvisionTask : TextFieldDelegate() {
    @JvmField
    var popupShowing = false
    @JvmField
    var popupChanges = 0

    fun onPopupStateChanged(showing: Boolean) {
        if (showing != popupShowing) popupChanges++
        popupShowing = showing
    }
}
