package app.strings

/** The cloud-save store's decoder of hidden strings; the strings here are plain, so it hands its input back. */
object StringCipher {
    @JvmStatic
    fun decode(value: String): String = value
}
