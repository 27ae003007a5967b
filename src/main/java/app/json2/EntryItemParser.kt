package app.json2

import adapters.AdapterContext
import adapters.JsonAdapter
import json.JsonReader

/** Reads the fields of a EntryItem fragment (after the parser that owns it rewound the object) as they come. */
object EntryItemParser {
    @JvmStatic
    fun parse(reader: JsonReader, context: AdapterContext): EntryItem {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val name = reader.nextName()
            fields[name] = b1.c.h.fromJson(f1.e_2.of(reader), b1.j_2.of(context.scalarAdapters))
        }
        return EntryItem(fields)
    }

    /** This parser as an adapter (for the nullable list item of ListParser). */
    @JvmField
    val ADAPTER: JsonAdapter<EntryItem> = object : JsonAdapter<EntryItem> {
        override fun fromJson(reader: JsonReader, context: AdapterContext): EntryItem = parse(reader, context)
    }
}
