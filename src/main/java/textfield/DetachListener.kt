package textfield

/** Told when a text field's edit text is detached; delegate is the end-icon helper to undo. */
class DetachListener(@JvmField val delegate: Any?)
