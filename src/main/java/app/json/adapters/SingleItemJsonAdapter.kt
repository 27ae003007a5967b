/*
 * Converts a Wrapper to and from JSON, with SingleJsonAdapter reading and writing its single
 * subItem in both directions.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import models.Single
import models.Wrapper

object SingleItemJsonAdapter : a_2<Wrapper> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): Wrapper {
        var subItem: Single? = null
        while (reader.w(OPTIONS) == 0) {
            subItem = b1.c.c(SingleJsonAdapter, false).fromJson(reader, context)
        }
        // If subItem is never read, the local stays null and the !! throws a NullPointerException.
        return Wrapper(subItem!!)
    }

    override fun toJson(writer: f_2, context: j_2, value: Wrapper) {
        writer.y(StringDecoder.decode(""))
        b1.c.c(SingleJsonAdapter, false).toJson(writer, context, value.subItem)
    }
}
