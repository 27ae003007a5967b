package app.json2

import adapters.AdapterContext
import json.JsonReader

/** Reads a [BooleanHolder]: its one boolean field. */
object BooleanHolderParser {
    @JvmField
    val NAMES: List<String> = listOf(StringTable.lookup(""))

    @JvmStatic
    fun parse(reader: JsonReader, context: AdapterContext): BooleanHolder {
        var enabled: Boolean? = null
        while (reader.selectName(NAMES) == 0) {
            enabled = b1.c.c.fromJson(f1.e_2.of(reader), b1.j_2.of(context.scalarAdapters))
        }
        return BooleanHolder(enabled ?: throw IllegalStateException("missing boolean field"))
    }
}
