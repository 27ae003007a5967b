package app.compose.util

import java.io.Closeable

/** Small I/O and emptiness helpers. */
object IoUtils {
    /** Closes [closeable], ignoring any failure (and null). */
    @JvmStatic
    fun closeQuietly(closeable: AutoCloseable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) = closeQuietly(closeable as AutoCloseable?)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)

    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = isEmpty(text)

    @JvmStatic
    fun isNullOrEmpty(map: Map<*, *>?): Boolean = map == null || map.isEmpty()

    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isEmpty(map: Map<*, *>?): Boolean = map == null || map.isEmpty()

    private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    /** The longest value a support user field may hold. */
    const val MAX_FIELD = 750

    /**
     * A support user needs a non-blank id or a valid email; a given id must not be blank and a
     * given email must look like one.
     */
    @JvmStatic
    fun isValidUser(userId: String?, userEmail: String?): Boolean {
        val hasId = !userId.isNullOrBlank()
        val hasEmail = !userEmail.isNullOrBlank()
        if (!hasId && !hasEmail) return false
        if (userId != null && !hasId) return false
        return userEmail == null || (hasEmail && EMAIL.matches(userEmail.trim()))
    }

    /** Drops null keys and null or blank values, trims strings and cuts them to MAX_FIELD. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun sanitize(values: MutableMap<*, *>) {
        val map = values as MutableMap<Any?, Any?>
        val it = map.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            val value = entry.value
            if (entry.key == null || value == null) {
                it.remove()
            } else if (value is String) {
                val s = value.trim()
                if (s.isEmpty()) it.remove() else entry.setValue(if (s.length > MAX_FIELD) s.substring(0, MAX_FIELD) else s)
            }
        }
    }
}
