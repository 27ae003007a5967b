package androidx.fragment.app

/**
 * The project's own helper under a shrunk library package (no library stands behind it): the next
 * value of a string decoder's key stream, as [q_2.e] computes it.
 */
object AsyncOperation {
    @JvmStatic
    fun mix(previous: Int, mixed: Int, factor: Int, modulus: Int): Int = q_2.e(previous, mixed, factor, modulus)

    @JvmStatic
    fun mixKey(previous: Int, mixed: Int, factor: Int, modulus: Int): Int = q_2.e(previous, mixed, factor, modulus)
}
