package app.view

/** A view's state change and whether something has already handled it. */
class ViewStateInfo(val state: Any?, @Volatile var isHandled: Boolean = false)
