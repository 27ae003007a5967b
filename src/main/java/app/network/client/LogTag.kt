package app.network.client

/** The Apollo client holder's log tag. */
class LogTag(val logTag: String) {
    companion object {
        @JvmField
        val defaultTag: String = StringDecoder.decode("")
    }
}
