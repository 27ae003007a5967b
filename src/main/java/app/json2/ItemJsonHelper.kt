/*
 * Reads and writes Profile2 as JSON. readItem fills six locals by option index and builds the
 * profile when an index outside 0..5 appears. writeItem emits the same six fields in that order.
 * primaryText and secondaryText are required; the rest may be null.
 */
package app.json2

import b1.j_2
import f1.e_2
import f1.f_2

object ItemJsonHelper {
    /**
     * Positions 0 to 5 map to primaryText, secondaryText, extraText, meta, attrs and status in
     * readItem.
     */
    val optionNames = listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode(""))
    fun readItem(reader: e_2, adapters: j_2): Profile2 {
        var primaryText: String? = null
        var secondaryText: String? = null
        var extraText: String? = null
        var meta: ExtraMeta? = null
        var attrs: ExtraAttrs? = null
        var status: ExtraStatus? = null
        while (true) {
            // A repeated field keeps its last value. If either required text never appears, the !!
            // in the final branch throws NullPointerException.
            when (reader.w(optionNames)) {
                0 -> primaryText = b1.c.a.fromJson(reader, adapters)
                1 -> secondaryText = b1.c.a.fromJson(reader, adapters)
                2 -> extraText = b1.c.e.fromJson(reader, adapters)
                // The boolean given with each nested adapter is false for meta and status and true
                // for attrs. writeItem passes the same flags, so reading and writing match.
                3 -> meta = b1.c.b(b1.c.c(ExtraMetaAdapter, false)).fromJson(reader, adapters)
                4 -> attrs = b1.c.b(b1.c.c(ExtraAttrsAdapter, true)).fromJson(reader, adapters)
                5 -> status = b1.c.b(b1.c.c(ExtraStatusAdapter, false)).fromJson(reader, adapters)
                else -> return Profile2(primaryText!!, secondaryText!!, extraText, meta, attrs, status)
            }
        }
    }

    fun writeItem(writer: f_2, adapters: j_2, value: Profile2) {
        writer.y(StringTable.decode(""))
        kotlin.collections.unsigned.a_2.n(b1.c.a, writer, adapters, value.primaryText, "")
        kotlin.collections.unsigned.a_2.n(b1.c.a, writer, adapters, value.secondaryText, "")
        kotlin.collections.unsigned.a_2.p(b1.c.e, writer, adapters, value.extraText, "")
        b1.c.b(b1.c.c(ExtraMetaAdapter, false)).toJson(writer, adapters, value.meta)
        writer.y(StringTable.decode(""))
        b1.c.b(b1.c.c(ExtraAttrsAdapter, true)).toJson(writer, adapters, value.attrs)
        writer.y(StringTable.decode(""))
        b1.c.b(b1.c.c(ExtraStatusAdapter, false)).toJson(writer, adapters, value.status)
    }
}
