package app.json2

import adapters.AdapterContext
import json.JsonReader

/** Reads a [CountedName]: its label, then its count. */
internal object CountedNameParser {
    @JvmField
    val NAMES: List<String> = listOf(StringTable.lookup(""), StringTable.lookup(""))

    @JvmStatic
    fun parse(reader: JsonReader, context: AdapterContext): CountedName {
        val r = f1.e_2.of(reader)
        val c = b1.j_2.of(context.scalarAdapters)
        var label: String? = null
        var count: Int? = null
        while (true) {
            when (r.w(NAMES)) {
                0 -> label = b1.c.a.fromJson(r, c)
                1 -> count = b1.c.b.fromJson(r, c)
                else -> break
            }
        }
        return CountedName(label ?: throw IllegalStateException("missing label"), count ?: throw IllegalStateException("missing count"))
    }
}
