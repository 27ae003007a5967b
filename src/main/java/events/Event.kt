package events

/** An event raised to its listener. */
fun interface Event {
    fun fire()
}
