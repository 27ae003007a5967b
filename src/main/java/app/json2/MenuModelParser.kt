package app.json2

import adapters.AdapterContext
import adapters.JsonAdapter
import json.JsonReader

/** Reads the fields of a MenuModel fragment (after the parser that owns it rewound the object) as they come. */
object MenuModelParser {
    @JvmStatic
    fun parse(reader: JsonReader, context: AdapterContext): MenuModel {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val name = reader.nextName()
            fields[name] = b1.c.h.fromJson(f1.e_2.of(reader), b1.j_2.of(context.scalarAdapters))
        }
        return MenuModel(fields)
    }
}
