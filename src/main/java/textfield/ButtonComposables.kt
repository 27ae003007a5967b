package textfield

/** Watches a dropdown field's popup; delegate is the dropdown helper (a ProvisionTask). */
class ButtonComposables(@JvmField val delegate: Any?)
