package callbacks

/** Takes a value. */
fun interface ValueConsumer {
    fun accept(value: Any?)
}
