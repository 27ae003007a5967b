package app.json2

import b1.j_2
import f1.e_2
import f1.f_2

/** Reads [RecordDetails] from the fields of the object being read (ResponseAdapter writes them back itself). */
object RecordDetailsAdapter : b1.a_2<RecordDetails> {
    @JvmField
    val fieldNames: List<String> = List(4) { StringTable.decode("") }

    override fun fromJson(reader: e_2, context: j_2): RecordDetails {
        var firstValue: Boolean? = null
        var secondValue: Boolean? = null
        var firstText: String? = null
        var secondText: String? = null
        while (true) {
            when (reader.w(fieldNames)) {
                0 -> firstValue = b1.c.c.fromJson(reader, context)
                1 -> secondValue = b1.c.c.fromJson(reader, context)
                2 -> firstText = b1.c.e.fromJson(reader, context)
                3 -> secondText = b1.c.e.fromJson(reader, context)
                else -> return RecordDetails(firstValue!!, secondValue!!, firstText, secondText)
            }
        }
    }

    override fun toJson(writer: f_2, context: j_2, value: RecordDetails) {
        writer.y(fieldNames[0]); b1.c.c.toJson(writer, context, value.firstValue)
        writer.y(fieldNames[1]); b1.c.c.toJson(writer, context, value.secondValue)
        writer.y(fieldNames[2]); b1.c.e.toJson(writer, context, value.firstText)
        writer.y(fieldNames[3]); b1.c.e.toJson(writer, context, value.secondText)
    }
}
