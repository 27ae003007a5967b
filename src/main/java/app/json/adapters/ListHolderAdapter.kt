/*
 * Converts a ListHolder to and from a JSON object with one key, whose value is a nullable array of
 * NgpLoginConfig objects handled by NgpLoginConfigFetcher. fromJson and toJson only read and write
 * the members, and the surrounding braces are left to the caller.
 */
package app.json.adapters

import app.model.ListHolder
import app.model.NgpLoginConfig
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ListHolderAdapter : Adapter<ListHolder> {
    val NAMES: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListHolder {
        var field: List<NgpLoginConfig>? = null
        while (true) {
            when (reader.selectName(NAMES)) {
                0 -> {
                    // The chain reads JSON null as null. Otherwise it reads an array and opens
                    // each element as an object for NgpLoginConfigFetcher. If the key repeats, the
                    // later list overwrites the earlier one.
                    field = NgpLoginConfigFetcher.obj(false).list().nullable().fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }
        return ListHolder(field)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ListHolder) {
        writer.name(StringDecoder.decode(""))
        NgpLoginConfigFetcher.obj(false).list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
}
