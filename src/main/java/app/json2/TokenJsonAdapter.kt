/*
 * A singleton adapter for SessionAdapter holding an optional token. fromJson reads a nullable
 * string while reader.w returns 0, keeping the last one, and toJson writes one name followed by
 * the token.
 */
package app.json2

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2

public object TokenJsonAdapter : a_2<Any?> {
    @JvmField
    public val fieldNames: List<String> = listOf(StringTable.decode(""))

    public override fun fromJson(reader: e_2, moshi: j_2): SessionAdapter {
        var s: String? = null
        while (reader.w(fieldNames) == 0) {
            s = b1.c.e.fromJson(reader, moshi) as String?
        }
        // There is no required check here: with no index-0 field the result is
        // SessionAdapter(null).
        return SessionAdapter(s)
    }

    public override fun toJson(writer: f_2, moshi: j_2, value: Any?) {
        val session = value as SessionAdapter
        writer.y(StringTable.decode(""))
        b1.c.e.toJson(writer, moshi, session.token)
    }
}
