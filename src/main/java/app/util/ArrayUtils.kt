package app.util

/** Hash helpers of the generated equals/hashCode code. */
object ArrayUtils {
    /** Adds [value] to the running hash [hash] and moves to the next field: (hash + value) * 31. */
    @JvmStatic
    fun combineHash(value: Int, hash: Int): Int = (hash + value) * 31

    /**
     * The error an input type's adapter gives when asked to read one: input types are only
     * written. [typeName] names the type; the other texts are the message's parts.
     */
    @JvmStatic
    fun typeMismatch(reader: Any?, typeName: String, context: Any?, prefix: String, suffix: String): IllegalStateException =
        IllegalStateException(prefix + typeName + suffix)

    /** [typeMismatch] under the name the variant adapters use. */
    @JvmStatic
    fun unsupportedRead(reader: Any?, typeName: String, context: Any?, prefix: String, suffix: String): IllegalStateException =
        typeMismatch(reader, typeName, context, prefix, suffix)

    /** [typeMismatch] under the name TypedJsonAdapter uses. */
    @JvmStatic
    fun readFailure(reader: Any?, typeName: String, context: Any?, prefix: String, suffix: String): IllegalStateException =
        typeMismatch(reader, typeName, context, prefix, suffix)
}
