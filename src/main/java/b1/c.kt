package b1

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.ListAdapter
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.PresentAdapter
import f1.e_2
import f1.f_2

/**
 * Shrinker name of Apollo 3's Adapters (com.apollographql.apollo3.api.Adapters): the built-in
 * scalar adapters and the nullable / list / obj / present combinators, each handing on to Apollo's.
 */
object c {
    /** Apollo's StringAdapter. */
    @JvmField val a: a_2<String> = Of(StringAdapter)
    /** Apollo's IntAdapter. */
    @JvmField val b: a_2<Int> = Of(IntAdapter)
    /** Apollo's BooleanAdapter. */
    @JvmField val c: a_2<Boolean> = Of(BooleanAdapter)
    /** Apollo's NullableStringAdapter. */
    @JvmField val e: a_2<String?> = Of(NullableStringAdapter)
    /** Apollo's NullableIntAdapter. */
    @JvmField val f: a_2<Int?> = Of(NullableIntAdapter)
    /** Apollo's NullableBooleanAdapter. */
    @JvmField val g: a_2<Boolean?> = Of(NullableBooleanAdapter)
    /** Apollo's NullableAnyAdapter (maps, lists and scalars as they are). */
    @JvmField val h: a_2<Any?> = Of(NullableAnyAdapter)

    /** Apollo's list(): a JSON array of [item]. */
    @JvmStatic
    fun <T> a(item: Adapter<T>): ListOf<T> = ListOf(item)

    /** Apollo's nullable(): null stays null, anything else goes to [item]. */
    @JvmStatic
    fun <T : Any> b(item: Adapter<T>): a_2<T?> = Of(NullableAdapter(item))

    /** Apollo's obj(buffered): an object whose fields [item] reads; buffered lets it rewind. */
    @JvmStatic
    fun <T> c(item: Adapter<T>, buffered: Boolean): a_2<T> = Of(ObjectAdapter(item, buffered))

    /** Apollo's present(): an Optional.Present whose value [item] writes. */
    @JvmStatic
    fun <T> d(item: Adapter<T>): PresentOf<T> = PresentOf(item)

    /** An Apollo adapter seen as [a_2]. */
    open class Of<T>(@JvmField val adapter: Adapter<T>) : a_2<T> {
        override fun fromJson(reader: e_2, context: j_2): T = adapter.fromJson(reader, context.adapters)

        override fun toJson(writer: f_2, context: j_2, value: T) = adapter.toJson(writer, context.adapters, value)
    }

    /** Apollo's ListAdapter; [a] and [c] are its renamed fromJson / toJson. */
    class ListOf<T>(item: Adapter<T>) : Of<List<T>>(ListAdapter(item)) {
        fun a(reader: e_2, context: j_2): List<T> = fromJson(reader, context)

        fun c(writer: f_2, context: j_2, value: List<T>) = toJson(writer, context, value)
    }

    /** Apollo's PresentAdapter; [b] is its renamed toJson. */
    class PresentOf<T>(item: Adapter<T>) : Of<Optional.Present<T>>(PresentAdapter(item)) {
        fun b(writer: f_2, context: j_2, value: Optional.Present<T>) = toJson(writer, context, value)

        /** [b] for a value checked only as Present (its value type erased, as the shrunk input adapters pass it). */
        @Suppress("UNCHECKED_CAST")
        @JvmName("bErased")
        fun b(writer: f_2, context: j_2, value: Optional.Present<*>) = toJson(writer, context, value as Optional.Present<T>)
    }
}
