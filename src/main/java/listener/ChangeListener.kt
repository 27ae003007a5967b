package listener

/** Told when a change starts. */
interface ChangeListener {
    fun onStart()
}
