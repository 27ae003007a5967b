package app.codec

/** The codecs' string holder: hands its input back unchanged. */
object ProgressContinuation {
    @JvmStatic
    fun text(s: String): String = s

    @JvmStatic
    fun decode(s: String): String = s
}
