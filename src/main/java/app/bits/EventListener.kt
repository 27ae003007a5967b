package app.bits

/**
 * A listener role shared by several of this app's multi-role classes: it can be asked for the
 * value it provides ([get]) and told a message ([onMessage]). Both do nothing unless overridden.
 */
interface EventListener {
    fun get(): Any? = null

    fun onMessage(message: String) {}
}
