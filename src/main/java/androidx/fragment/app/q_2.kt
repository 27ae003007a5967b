package androidx.fragment.app

import b1.j_2
import com.apollographql.apollo3.api.Adapter
import f1.f_2

/**
 * The project's own helper that the shrinker outlined into this name (no library stands behind
 * it): shared pieces of string building, of the string-decoder key streams and of the adapters'
 * toJson bodies.
 */
object q_2 {
    /** Next value of a string decoder's key stream: (mixed * factor + previous) mod modulus. */
    @JvmStatic
    fun e(previous: Int, mixed: Int, factor: Int, modulus: Int): Int = (mixed * factor + previous) % modulus

    /** Appends [a] then [b] to [builder] and returns the whole text. */
    @JvmStatic
    fun o(builder: StringBuilder, a: Any?, b: Any?): String = builder.append(a).append(b).toString()

    /** Appends [a] then [b] to [builder] and returns the whole text. */
    @JvmStatic
    fun p(builder: StringBuilder, a: Any?, b: Any?): String = builder.append(a).append(b).toString()

    /** Writes [value] with [adapter], then the name of the field that follows it. */
    @JvmStatic
    fun <T> s(adapter: Adapter<T>, writer: f_2, context: j_2, value: T, nextName: String) {
        adapter.toJson(writer, context.adapters, value)
        writer.y(nextName)
    }

    /** Appends the four parts in turn to [builder]. */
    @JvmStatic
    fun u(builder: StringBuilder, a: Any?, b: Any?, c: Any?, d: Any?) {
        builder.append(a).append(b).append(c).append(d)
    }
}
