package app.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.PresentAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable as apolloNullable

/** The Apollo adapters that SwitchingJsonAdapter writes input fields with. */
object Adapters {
    /** A scalar of any kind (Apollo's AnyAdapter). */
    @JvmField
    val scalarAdapter: Adapter<Any> = AnyAdapter

    /** A nullable string (Apollo's NullableStringAdapter). */
    @JvmField
    val nullableAdapter: Adapter<String?> = NullableStringAdapter

    /** A nullable int (Apollo's NullableIntAdapter). */
    @JvmField
    val nullableAltAdapter: Adapter<Int?> = NullableIntAdapter

    /** Apollo's nullable() of [adapter]. */
    @JvmStatic
    fun <T : Any> nullable(adapter: Adapter<T>): Adapter<T?> = adapter.apolloNullable()

    /** Apollo's obj() of [adapter]: an object its fields are written into. */
    @JvmStatic
    fun <T> obj(adapter: Adapter<T>, buffered: Boolean): Adapter<T> = ObjectAdapter(adapter, buffered)

    /** Apollo's present(): writes a given input field's value with [adapter]. */
    @JvmStatic
    fun present(adapter: Adapter<*>): Present = Present(adapter)

    class Present(private val adapter: Adapter<*>) {
        @Suppress("UNCHECKED_CAST")
        fun toJson(writer: JsonWriter, context: Moshi, value: Optional.Present<*>) =
            PresentAdapter(adapter as Adapter<Any?>).toJson(writer, context, value as Optional.Present<Any?>)
    }
}
