/*
 * The companion holds helpers that convert a NamedHolder to and from a JSON object with one
 * required string member; the abstract class declares nothing of its own.
 */
package app.json.adapters

import app.model.NamedHolder
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

abstract class StringHolderJsonHelper : Adapter<NamedHolder> {
    companion object {
        val NAMES: List<String> = listOf(StringDecoder.decode(""))

        fun readHolder(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NamedHolder {
            var e: String? = null
            while (true) {
                when (reader.selectName(NAMES)) {
                    0 -> {
                        e = StringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    else -> break
                }
            }
            // If the key never appeared, e is still null and e!! throws NullPointerException.
            return NamedHolder(e!!)
        }

        fun writeHolder(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, holder: NamedHolder) {
            writer.name(StringDecoder.decode(""))
            // Writes with the non-null string adapter, matching the required read in readHolder.
            StringAdapter.toJson(writer, customScalarAdapters, holder.value)
        }
    }
}
