/*
 * Reads and writes an Image through a single src field. It offers plain read and write functions
 * instead of the b1.a_2 overrides used by the other adapters.
 */
package app.json.adapters

import model.Image

object ImageJsonAdapter {
    val names: List<String> = listOf(StringDecoder.decode(""))

    fun read(reader: f1.e_2, customScalarAdapters: b1.j_2): Image {
        var src: String? = null
        while (reader.w(names) == 0) {
            // src is never checked, so an absent field gives an Image with src null.
            src = b1.c.e.fromJson(reader, customScalarAdapters)
        }
        return Image(
            src = src
        )
    }

    fun write(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Image) {
        writer.y(StringDecoder.decode(""))
        b1.c.e.toJson(writer, customScalarAdapters, value.src)
    }
}
