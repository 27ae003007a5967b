package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Apollo 3's Adapters under the names the app.json2 parsers give them: [STRING] is StringAdapter;
 * [nullable] (adapter, buffered) is obj(buffered) and [list] wraps it the way their callers read a
 * field that may be null (Apollo's nullable()).
 */
object StandardAdapters {
    @JvmField
    val STRING: JsonAdapter<String> = JsonAdapter.of(StringAdapter)

    @JvmStatic
    fun <T> nullable(adapter: JsonAdapter<T>, buffered: Boolean): JsonAdapter<T> =
        JsonAdapter.of(ObjectAdapter(asApollo(adapter), buffered))

    @JvmStatic
    fun <T : Any> list(adapter: JsonAdapter<T>): JsonAdapter<T?> = JsonAdapter.of(NullableAdapter(asApollo(adapter)))

    private fun <T> asApollo(adapter: JsonAdapter<T>): Adapter<T> = object : Adapter<T> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): T =
            adapter.fromJson(f1.e_2.of(reader), b1.j_2.of(customScalarAdapters))

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: T) =
            throw UnsupportedOperationException("read-only adapter")
    }
}
