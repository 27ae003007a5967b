/*
 * Converts a Flag between JSON and the model through a single field whose value is read and
 * written with b1.c.g.
 */
package app.json.adapters

import model.Flag

object FlagJsonAdapter : b1.a_2<Flag> {
    val names: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: b1.j_2): Flag {
        var value: Boolean? = null
        // Nothing checks the result, so a missing field yields Flag(value = null) instead of an
        // error.
        while (reader.w(names) == 0) {
            value = b1.c.g.fromJson(reader, customScalarAdapters)
        }
        return Flag(
            value = value
        )
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Flag) {
        writer.y(StringDecoder.decode(""))
        b1.c.g.toJson(writer, customScalarAdapters, value.value)
    }
}
