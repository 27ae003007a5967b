package app.json

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ListAdapter
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.PresentAdapter
import com.apollographql.apollo3.api.json.JsonWriter

/** The Apollo adapters and combinators (Apollo's Adapters) that VariantAdapter writes input fields with. */
@Suppress("UNCHECKED_CAST")
object JsonAdapters {
    /** A nullable value of any JSON kind (Apollo's NullableAnyAdapter). */
    @JvmField
    val NULLABLE_VALUE: Adapter<Any?> = NullableAnyAdapter

    /** Apollo's nullable() of [adapter]: null stays null, anything else goes to [adapter]. */
    @JvmStatic
    fun nullable(adapter: Adapter<*>): Adapter<Any?> = NullableAdapter(adapter as Adapter<Any>)

    /** Apollo's list() of [adapter]: a JSON array of its values. */
    @JvmStatic
    fun list(adapter: Adapter<*>): Adapter<List<Any?>> = ListAdapter(adapter as Adapter<Any?>)

    /** Apollo's obj() of [adapter]: an object its fields are written into. */
    @JvmStatic
    fun obj(adapter: Adapter<*>, buffered: Boolean): Adapter<Any?> = ObjectAdapter(adapter as Adapter<Any?>, buffered)

    /** Apollo's present(): writes a given input field's value with [adapter]. */
    @JvmStatic
    fun present(adapter: Adapter<*>): Present = Present(adapter)

    class Present(private val adapter: Adapter<*>) {
        fun write(writer: JsonWriter, context: CustomScalarAdapters, value: Optional.Present<*>) =
            PresentAdapter(adapter as Adapter<Any?>).toJson(writer, context, value as Optional.Present<Any?>)
    }
}
