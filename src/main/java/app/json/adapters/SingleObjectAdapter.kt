/*
 * Maps SingleObject to a JSON object with one nullable member, whose value AttachmentAdapter reads
 * and writes.
 */
package app.json.adapters

import app.model.AttachmentItem
import app.model.SingleObject
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object SingleObjectAdapter : Adapter<SingleObject> {
    val NAMES: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SingleObject {
        var field: AttachmentItem? = null
        while (true) {
            when (reader.selectName(NAMES)) {
                0 -> {
                    // obj(true) buffers the nested object first, so AttachmentAdapter can rewind
                    // within it. If the key is missing or null, the item stays null.
                    field = AttachmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }
        return SingleObject(field)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SingleObject) {
        writer.name(StringDecoder.decode(""))
        // A null item becomes JSON null; otherwise the object is written through the same buffered
        // wrapper.
        AttachmentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.item)
    }
}
