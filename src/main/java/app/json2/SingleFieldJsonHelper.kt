/*
 * Converts ExtraSingle to and from JSON with one required text field. An overload lets callers
 * pass a json.JsonReader and an AdapterContext instead.
 */
package app.json2

import b1.j_2
import f1.e_2
import f1.f_2

object SingleFieldJsonHelper {
    val optionNames = listOf(StringTable.decode(""))
    fun readSingle(reader: e_2, adapters: j_2): ExtraSingle {
        var text: String? = null
        while (true) {
            when (reader.w(optionNames)) {
                0 -> text = b1.c.a.fromJson(reader, adapters)
                else -> return ExtraSingle(text!!)
            }
        }
    }

    @JvmStatic
    fun readSingle(reader: json.JsonReader, adapters: adapters.AdapterContext): ExtraSingle = readSingle(e_2.of(reader), j_2.of(adapters.scalarAdapters))

    fun writeSingle(writer: f_2, adapters: j_2, value: ExtraSingle) {
        writer.y(StringTable.decode(""))
        b1.c.a.toJson(writer, adapters, value.value)
    }
}
