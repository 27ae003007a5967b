/*
 * Reads a Container from one JSON object in two passes. The first pass takes only the typename;
 * after a rewind, SectionsAdapter reads the sections. toJson writes the typename and then the
 * sections.
 */
package app.json2

import b1.j_2
import f1.e_2
import f1.f_2

object ContainerJsonAdapter : b1.a_2<Container> {
    val optionNames = listOf(StringTable.decode(""))
    override fun fromJson(reader: e_2, adapters: j_2): Container {
        var readTypename: String? = null
        while (true) {
            when (reader.w(optionNames)) {
                0 -> readTypename = b1.c.a.fromJson(reader, adapters)
                else -> break
            }
        }
        // A missing typename throws IllegalStateException through error, before any sections are
        // read.
        val typename: String = readTypename ?: error(StringTable.decode("").toString())

        // Rewinding hands SectionsAdapter the same object the typename loop has just gone through.
        reader.rewind()
        return Container(typename, SectionsAdapter.fromJson(reader, adapters))
    }

    override fun toJson(writer: f_2, adapters: j_2, value: Container) {
        writer.y(StringTable.decode(""))
        b1.c.a.toJson(writer, adapters, value.typename)
        SectionsAdapter.writeItems(writer, adapters, value.sections)
    }
}
