/*
 * Reads and writes a Titled: a required title and a dimension. After rewind, the dimension is
 * always read through ImageAdapter with no check guarding it, and it is always written the same
 * way.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import fragments.ImageAdapter
import models.Titled

object TitledJsonAdapter : a_2<Titled> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): Titled {
        var title: String? = null
        while (reader.w(OPTIONS) == 0) {
            title = b1.c.a.fromJson(reader, context)
        }
        // A title that was never read throws IllegalStateException before the dimension is read.
        if (title == null) throw IllegalStateException(StringDecoder.decode("").toString())
        
        reader.rewind()
        val dim = ImageAdapter.fromJson(reader, context)
        return Titled(title, dim)
    }

    override fun toJson(writer: f_2, context: j_2, value: Titled) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, context, value.typename)
        ImageAdapter.toJson(writer, context, value.dimension)
    }
}
