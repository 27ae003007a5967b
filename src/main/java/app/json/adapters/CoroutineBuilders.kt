package app.json.adapters

import b1.j_2
import f1.e_2
import f1.f_2

/** Reads the fields of a SecondValue object as they come (their names and values) and writes them back. */
object CoroutineBuilders : b1.a_2<a8.SecondValue> {
    override fun fromJson(reader: e_2, context: j_2): a8.SecondValue {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return a8.SecondValue(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: a8.SecondValue) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }

    fun readSecond(reader: e_2, context: j_2): a8.SecondValue = fromJson(reader, context)

    fun writeSecond(writer: f_2, context: j_2, value: Any) = toJson(writer, context, value as a8.SecondValue)
}
