package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2

/** Apollo 3's Adapter under the name the app.json2 parsers give it: reads with a [json.JsonReader] and an [AdapterContext]. */
interface JsonAdapter<T> {
    fun fromJson(reader: json.JsonReader, context: AdapterContext): T

    /** This adapter as one of Apollo's (writing is left to Apollo's own adapters). */
    companion object {
        @JvmStatic
        fun <T> of(adapter: Adapter<T>): JsonAdapter<T> = object : JsonAdapter<T> {
            override fun fromJson(reader: json.JsonReader, context: AdapterContext): T =
                adapter.fromJson(reader, context.scalarAdapters)
        }
    }
}
