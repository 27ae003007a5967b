package app.viewstate

/** A view's loading state: whether it has completed. */
class ViewStateInfo(@JvmField val complete: Boolean)
