package app.json2

import b1.j_2
import f1.e_2
import f1.f_2

/** Reads a [Section] from the fields of the object being read; ContainerJsonAdapter2 writes it back itself. */
object SectionAdapter : b1.a_2<Section> {
    @JvmField
    val fieldNames: List<String> = List(6) { StringTable.decode("") }

    @JvmStatic
    fun readSection(reader: e_2, context: j_2): Section = fromJson(reader, context)

    override fun fromJson(reader: e_2, context: j_2): Section {
        var kind: Any? = null
        var id: String? = null
        var title: String? = null
        var subtitle: String? = null
        var caption: String? = null
        var details: SectionDetails? = null
        while (true) {
            when (reader.w(fieldNames)) {
                0 -> kind = b1.c.h.fromJson(reader, context)
                1 -> id = b1.c.a.fromJson(reader, context)
                2 -> title = b1.c.e.fromJson(reader, context)
                3 -> subtitle = b1.c.e.fromJson(reader, context)
                4 -> caption = b1.c.e.fromJson(reader, context)
                5 -> details = b1.c.b(b1.c.c(SectionDetailsAdapter, true)).fromJson(reader, context)
                else -> return Section(kind, id!!, title, subtitle, caption, details)
            }
        }
    }

    override fun toJson(writer: f_2, context: j_2, value: Section) {
        writer.y(fieldNames[0]); b1.c.h.toJson(writer, context, value.kind)
        writer.y(fieldNames[1]); b1.c.a.toJson(writer, context, value.id)
        writer.y(fieldNames[2]); b1.c.e.toJson(writer, context, value.title)
        writer.y(fieldNames[3]); b1.c.e.toJson(writer, context, value.subtitle)
        writer.y(fieldNames[4]); b1.c.e.toJson(writer, context, value.caption)
        writer.y(fieldNames[5]); b1.c.b(b1.c.c(SectionDetailsAdapter, true)).toJson(writer, context, value.details)
    }
}
