package androidx.room

/** The project's own hidden-string decoder under a shrunk library name: hands its input back unchanged. */
object t_2 {
    @JvmStatic
    fun b(encoded: String): String = encoded
}
