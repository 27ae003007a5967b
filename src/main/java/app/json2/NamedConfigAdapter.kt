package app.json2

import b1.j_2
import f1.e_2
import f1.f_2

/** Reads and writes a [NamedList] (its name and its items) from the fields of the object being read. */
object NamedConfigAdapter {
    @JvmField
    val NAMES: List<String> = listOf(StringTable.decode(""), StringTable.decode(""))

    fun read(reader: e_2, context: j_2): NamedList {
        var name: String? = null
        var items: NamedListItems? = null
        while (true) {
            when (reader.w(NAMES)) {
                0 -> name = b1.c.a.fromJson(reader, context)
                1 -> items = b1.c.c(NamedListItemsAdapter, true).fromJson(reader, context)
                else -> return NamedList(name!!, items!!)
            }
        }
    }

    fun write(writer: f_2, context: j_2, value: NamedList) {
        writer.y(NAMES[0])
        b1.c.a.toJson(writer, context, value.name)
        writer.y(NAMES[1])
        b1.c.c(NamedListItemsAdapter, true).toJson(writer, context, value.items)
    }

    /** The items object, its fields as they come. */
    object NamedListItemsAdapter : b1.a_2<NamedListItems> {
        override fun fromJson(reader: e_2, context: j_2): NamedListItems {
            val fields = LinkedHashMap<String, Any?>()
            while (reader.hasNext()) {
                val fieldName = reader.nextName()
                fields[fieldName] = b1.c.h.fromJson(reader, context)
            }
            return NamedListItems(fields)
        }

        override fun toJson(writer: f_2, context: j_2, value: NamedListItems) {
            for ((fieldName, fieldValue) in value.fields) {
                writer.y(fieldName)
                b1.c.h.toJson(writer, context, fieldValue)
            }
        }
    }
}
