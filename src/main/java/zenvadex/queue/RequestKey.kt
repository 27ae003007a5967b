/*
 * Value-typed request identifier: all four fields decide equality, hashing and the printed form.
 */
package zenvadex.queue

class RequestKey(
    val namespace: String,
    val version: Int,
    val key: String,
    val tag: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestKey) return false
        if (namespace != other.namespace) return false
        if (key != other.key) return false
        if (tag != other.tag) return false
        if (version != other.version) return false
        return true
    }

    /**
     * Combines the same four fields that equals compares, so equal keys always hash alike; two
     * keys differing only by version have hashes that differ by that version difference.
     */
    override fun hashCode(): Int {
        var result = namespace.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + version
        return result
    }

    /**
     * Appends the companion's constant pieces around the fields, ending with version and ')'.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(prefix)
        sb.append(namespace)
        sb.append(separatorA)
        sb.append(key)
        sb.append(separatorB)
        sb.append(tag)
        sb.append(suffix)
        sb.append(version)
        sb.append(')')
        return sb.toString()
    }

    private companion object {
        val prefix = decrypt("")
        val separatorA = decrypt("")
        val separatorB = decrypt("")
        val suffix = decrypt("")
    }
}
