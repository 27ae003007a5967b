/*
 * Reads and writes UserStore as a JSON object with one required string field.
 */
package app.json2

import b1.j_2
import f1.e_2
import f1.f_2

object WrapperJsonHelper {
    val optionNames = listOf(StringTable.decode(""))
    fun readWrapper(reader: e_2, adapters: j_2): UserStore {
        var text: String? = null
        while (true) {
            when (reader.w(optionNames)) {
                // A repeated field overwrites the earlier one. If the loop ends without this
                // field, text!! throws NullPointerException.
                0 -> text = b1.c.a.fromJson(reader, adapters)
                else -> return UserStore(text!!)
            }
        }
    }

    fun writeWrapper(writer: f_2, adapters: j_2, value: UserStore) {
        writer.y(StringTable.decode(""))
        b1.c.a.toJson(writer, adapters, value.value)
    }
}
