/*
 * A singleton adapter for OptionalValue. fromJson keeps reading the type string while reader.w
 * returns 0, then requires it, rewinds, and reads a ButtonInfo only when a.a_2.l accepts the
 * string for a table name and moshi.d(). toJson casts the value, writes the type name and writes
 * the button only when one is present.
 */
package app.json2

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2

public object OptionalJsonAdapter : a_2<Any?> {
    @JvmField
    public val fieldNames: List<String> = listOf(StringTable.decode(""))

    public override fun fromJson(reader: e_2, moshi: j_2): OptionalValue {
        var s: String? = null
        while (reader.w(fieldNames) == 0) {
            s = b1.c.a.fromJson(reader, moshi) as String
        }
        // A missing type string ends reading with IllegalStateException before any button read.
        if (s == null) throw IllegalStateException(StringTable.decode("").toString())
        reader.rewind()
        val button: ButtonInfo? = if (a.a_2.l(a.a_2.r(StringTable.decode("")),
                        moshi.d(), s)) ButtonAdapter.read(reader, moshi) else null
        return OptionalValue(s, button)
    }

    public override fun toJson(writer: f_2, moshi: j_2, value: Any?) {
        // The value must be an OptionalValue; null or any other type makes this cast throw.
        val optional = value as OptionalValue
        writer.y(StringTable.decode(""))
        b1.c.a.toJson(writer, moshi, optional.typeName)
        optional.button?.let { ButtonAdapter.write(writer, moshi, it) }
    }
}
