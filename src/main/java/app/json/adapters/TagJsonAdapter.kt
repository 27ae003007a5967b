package app.json.adapters

import model.Tag

/**
 * Converts a Tag through a single name field. The field is read and written with b1.c.e, the same
 * member ImageJsonAdapter uses for src.
 */
object TagJsonAdapter : b1.a_2<Tag> {
    val names: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: b1.j_2): Tag {
        var name: String? = null
        while (reader.w(names) == 0) {
            // name is not checked after the loop, so an absent field gives Tag(name = null).
            name = b1.c.e.fromJson(reader, customScalarAdapters)
        }
        return Tag(
            name = name
        )
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Tag) {
        writer.y(StringDecoder.decode(""))
        b1.c.e.toJson(writer, customScalarAdapters, value.name)
    }
}
