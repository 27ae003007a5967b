/*
 * Converts ExtraComposed to and from JSON one field at a time. readComposed fills four locals from
 * the reader and builds the object once the index from reader.w is outside 0..3. writeComposed
 * emits the same four fields in the same order. Only text is required on read; the three parts may
 * stay null.
 */
package app.json2

import b1.j_2
import f1.e_2
import f1.f_2

object ComposedJsonHelper {
    /**
     * Positions in this list are the indices matched in readComposed's when branches, so
     * reordering it changes which field each value lands in.
     */
    val optionNames = listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode(""))
    fun readComposed(reader: e_2, adapters: j_2): ExtraComposed {
        var text: String? = null
        var firstPart: ComposedFirstPart? = null
        var secondPart: ComposedSecondPart? = null
        var thirdPart: ComposedThirdPart? = null
        while (true) {
            // A repeated index overwrites the earlier value. Any other index ends the read, and a
            // missing text then throws NullPointerException at text!!.
            when (reader.w(optionNames)) {
                0 -> text = b1.c.a.fromJson(reader, adapters)
                // The boolean passed here is false, but it is true for the second and third parts;
                // writeComposed passes the same flags so both directions match.
                1 -> firstPart = b1.c.b(b1.c.c(ComposedFirstPartAdapter, false)).fromJson(reader, adapters)
                2 -> secondPart = b1.c.b(b1.c.c(ComposedSecondPartAdapter, true)).fromJson(reader, adapters)
                3 -> thirdPart = b1.c.b(b1.c.c(ComposedThirdPartAdapter, true)).fromJson(reader, adapters)
                else -> return ExtraComposed(text!!, firstPart, secondPart, thirdPart)
            }
        }
    }

    fun writeComposed(writer: f_2, adapters: j_2, value: ExtraComposed) {
        writer.y(StringTable.decode(""))
        kotlin.collections.unsigned.a_2.n(b1.c.a, writer, adapters, value.text, "")
        b1.c.b(b1.c.c(ComposedFirstPartAdapter, false)).toJson(writer, adapters, value.firstPart)
        writer.y(StringTable.decode(""))
        b1.c.b(b1.c.c(ComposedSecondPartAdapter, true)).toJson(writer, adapters, value.secondPart)
        writer.y(StringTable.decode(""))
        b1.c.b(b1.c.c(ComposedThirdPartAdapter, true)).toJson(writer, adapters, value.thirdPart)
    }
}
