package d1

import com.apollographql.apollo3.api.http.HttpHeader

/**
 * Shrinker name of Apollo 3's HttpHeader as the MSL transport reads it: [a] is the name, [b] the
 * value. [toApollo] and [of] convert to and from Apollo's own header.
 */
class b(@JvmField val a: String, @JvmField val b: String) {
    fun toApollo(): HttpHeader = HttpHeader(a, b)

    override fun equals(other: Any?): Boolean = other is d1.b && other.a == a && other.b == b

    override fun hashCode(): Int = a.hashCode() * 31 + b.hashCode()

    override fun toString(): String = "$a: $b"

    companion object {
        @JvmStatic
        fun of(header: HttpHeader): d1.b = b(header.name, header.value)
    }
}
