/*
 * Converts a Gallery holding one figure between JSON and the model. The figure is handled through
 * FigureAdapter, which is given to b1.c.c with true and then to b1.c.b.
 */
package app.json.adapters

import model.Figure
import model.Gallery

object ListingJsonAdapter : b1.a_2<Gallery> {
    val names: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: b1.j_2): Gallery {
        var figure: Figure? = null
        while (reader.w(names) == 0) {
            // The same b1.c.b / b1.c.c chain appears in toJson. The result is never checked, so
            // figure may be null in the Gallery.
            figure = b1.c.b(b1.c.c(FigureAdapter, true)).fromJson(reader, customScalarAdapters)
        }
        return Gallery(
            figure = figure
        )
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Gallery) {
        writer.y(StringDecoder.decode(""))
        b1.c.b(b1.c.c(FigureAdapter, true)).toJson(writer, customScalarAdapters, value.figure)
    }
}
