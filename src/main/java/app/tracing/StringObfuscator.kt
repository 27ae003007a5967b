package app.tracing

/** The tracing code's hidden-string decoder: hands its input back unchanged. */
object StringObfuscator {
    @JvmStatic
    fun decryptString(encoded: String): String = encoded
}
