package app.serverelement.ui

/** The string decoder of the server-element screens: hands its input back. */
object StringDecoder {
    @JvmStatic
    fun decode(s: String): String = s
}
