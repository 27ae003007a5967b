package app.alrenex

/** The cloud-save queue's decoder of hidden strings; the strings here are plain, so it hands its input back. */
object h_2 {
    @JvmStatic
    fun a(value: String): String = value
}
