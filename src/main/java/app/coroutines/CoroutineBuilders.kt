package app.coroutines

/** kotlinx.coroutines' debug-string helper as the copied internals call it. */
object CoroutineBuilders {
    /** The object's identity hash in hex, as kotlinx's `hexAddress` writes it. */
    @JvmStatic
    fun hexIdentity(value: Any): String = Integer.toHexString(System.identityHashCode(value))
}
