package listeners

/** Told when the support session's active user changes. */
fun interface UserChangeListener {
    fun onUserChanged()
}
