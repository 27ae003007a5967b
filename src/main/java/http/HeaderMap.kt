package http

/**
 * HTTP headers as HeadersBuilder builds them: names and values, one after the other, in the order
 * they were added (a name may repeat; names compare without regard to case).
 */
class HeaderMap(@JvmField val namesAndValues: Array<String?>) {
    val size: Int get() = namesAndValues.size / 2

    fun name(index: Int): String? = namesAndValues[index * 2]

    fun value(index: Int): String? = namesAndValues[index * 2 + 1]

    /** The last value given for [name], or null when there is none. */
    operator fun get(name: String): String? {
        for (i in size - 1 downTo 0) {
            if (name.equals(name(i), ignoreCase = true)) return value(i)
        }
        return null
    }

    /** Every value given for [name], in order. */
    fun values(name: String): List<String?> = (0 until size).filter { name.equals(name(it), ignoreCase = true) }.map { value(it) }

    override fun toString(): String = (0 until size).joinToString("\n") { "${name(it)}: ${value(it)}" }
}
