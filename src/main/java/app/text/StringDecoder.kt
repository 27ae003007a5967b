package app.text

/** The constants classes' string-decoder holder: hands its input back unchanged. */
object StringDecoder {
    @JvmStatic
    fun decode(s: String): String = s
}
