/*
 * Reads and writes a StringHolder whose token goes through b1.c.e in both directions.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import models.StringHolder

object StringHolderJsonAdapter : a_2<StringHolder> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): StringHolder {
        var token: String? = null
        while (reader.w(OPTIONS) == 0) {
            token = b1.c.e.fromJson(reader, context)
        }
        // There is no !! here, so a token that was never read is passed to StringHolder as null.
        return StringHolder(token)
    }

    override fun toJson(writer: f_2, context: j_2, value: StringHolder) {
        writer.y(StringDecoder.decode(""))
        b1.c.e.toJson(writer, context, value.token)
    }
}
