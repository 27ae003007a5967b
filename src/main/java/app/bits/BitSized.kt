package app.bits

/** Something with a size in bits or bytes; a holder without one counts as 0. */
interface BitSized {
    fun size(): Long = 0L
}
