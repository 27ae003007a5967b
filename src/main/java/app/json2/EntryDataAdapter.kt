package app.json2

import b1.j_2
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2
import f1.f_2

/**
 * Reads and writes a leaderboard entry's fields ([EntryData]): its score value, its owner (the
 * player's id and, when linked, the profile's name), its rank and its position.
 */
object EntryDataAdapter : b1.a_2<EntryData> {
    private val DATA = List(4) { StringTable.decode("") }
    private val OWNER = List(1) { StringTable.decode("") }
    private val META = List(2) { StringTable.decode("") }

    override fun fromJson(reader: e_2, context: j_2): EntryData {
        var value: Any? = null
        var owner: EntryData.Owner? = null
        var row: Int? = null
        var column: Int? = null
        while (true) {
            when (reader.w(DATA)) {
                0 -> value = b1.c.h.fromJson(reader, context)
                1 -> {
                    reader.beginObject()
                    while (reader.w(OWNER) == 0) owner = EntryData.Owner(readMeta(reader, context))
                    reader.endObject()
                }
                2 -> row = b1.c.b.fromJson(reader, context)
                3 -> column = b1.c.b.fromJson(reader, context)
                else -> return EntryData(value, owner!!, row!!, column!!)
            }
        }
    }

    private fun readMeta(reader: e_2, context: j_2): Meta {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var linked = false
        while (true) {
            when (reader.w(META)) {
                0 -> id = b1.c.a.fromJson(reader, context)
                1 -> { linked = true; name = b1.c.e.fromJson(reader, context) }
                else -> break
            }
        }
        reader.endObject()
        return Meta(id!!, if (linked) Meta.Link(Meta.Target(name)) else null)
    }

    override fun toJson(writer: f_2, context: j_2, value: EntryData) {
        writer.y(DATA[0]); b1.c.h.toJson(writer, context, value.value)
        writer.y(DATA[1]); writer.beginObject(); writer.y(OWNER[0]); writer.beginObject()
        writer.y(META[0]); b1.c.a.toJson(writer, context, value.owner.meta.id)
        value.owner.meta.link?.let { writer.y(META[1]); b1.c.e.toJson(writer, context, it.target?.name) }
        writer.endObject(); writer.endObject()
        writer.y(DATA[2]); b1.c.b.toJson(writer, context, value.row)
        writer.y(DATA[3]); b1.c.b.toJson(writer, context, value.column)
    }

    fun read(reader: e_2, context: j_2): EntryData = fromJson(reader, context)

    fun read(reader: JsonReader, context: CustomScalarAdapters): EntryData = fromJson(reader, context)

    fun readValue(reader: e_2, context: j_2): EntryData = fromJson(reader, context)

    fun write(writer: f_2, context: j_2, value: EntryData) = toJson(writer, context, value)

    fun writeValue(writer: f_2, context: j_2, value: EntryData) = toJson(writer, context, value)

    fun write(writer: JsonWriter, context: CustomScalarAdapters, value: EntryData) = toJson(writer, context, value)
}
