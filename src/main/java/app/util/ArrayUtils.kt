package app.util

/** Hash helpers of the generated equals/hashCode code. */
object ArrayUtils {
    /** Adds [value] to the running hash [hash] and moves to the next field: (hash + value) * 31. */
    @JvmStatic
    fun combineHash(value: Int, hash: Int): Int = (hash + value) * 31
}
