/*
 * Maps InfoResponse to a JSON object with one nullable member holding an Item, which ItemAdapter
 * reads and writes.
 */
package app.json.adapters

import app.model.InfoResponse
import app.model.Item
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object SingleItemAdapter : Adapter<InfoResponse> {
    val NAMES: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InfoResponse {
        var field: Item? = null
        while (true) {
            when (reader.selectName(NAMES)) {
                0 -> {
                    // obj(true) buffers the nested object before ItemAdapter reads it, which lets
                    // that adapter rewind inside it. A JSON null gives a null item.
                    field = ItemAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }
        return InfoResponse(field)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InfoResponse) {
        writer.name(StringDecoder.decode(""))
        // Uses the same buffered, nullable wrapper as fromJson, so a null item is written as JSON
        // null.
        ItemAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.item)
    }
}
