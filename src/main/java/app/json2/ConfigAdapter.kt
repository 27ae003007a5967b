/*
 * Converts AgentConfig to and from a streamed form with six fields. fromJson reads entries in
 * whatever order reader.w reports them, and builds the object once that call returns an index
 * outside 0 to 5. toJson writes the same six fields back in a fixed order, so both directions
 * depend on one shared field order.
 */
package app.json2

import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object ConfigAdapter : a_2<AgentConfig> {

    /**
     * Every field starts as null, so a field missing from the input stays null in the result. The
     * exception is text: the final constructor call asserts it with !!, so input that never
     * reaches index 4 throws NullPointerException.
     */
    override fun fromJson(reader: e_2, customScalarAdapters: j_2): AgentConfig {
        var firstNumber: Int? = null
        var secondNumber: Int? = null
        var thirdNumber: Int? = null
        var fourthNumber: Int? = null
        var text: String? = null
        var extraText: String? = null
        while (true) {
            // A repeated index overwrites the value read earlier, so the last occurrence of a
            // field wins.
            when (reader.w(fieldNames)) {
                0 -> firstNumber = c.f.fromJson(reader, customScalarAdapters)
                1 -> secondNumber = c.f.fromJson(reader, customScalarAdapters)
                2 -> thirdNumber = c.f.fromJson(reader, customScalarAdapters)
                3 -> fourthNumber = c.f.fromJson(reader, customScalarAdapters)
                4 -> text = c.a.fromJson(reader, customScalarAdapters)
                5 -> extraText = c.e.fromJson(reader, customScalarAdapters)
                else -> return AgentConfig(
                    firstNumber,
                    secondNumber,
                    thirdNumber,
                    fourthNumber,
                    text!!,
                    extraText
                )
            }
        }
    }

    /**
     * Each writer.y call is paired with the value written right after it, and the pairs follow the
     * same order as indices 0 to 5 in fromJson.
     */
    override fun toJson(writer: f_2, customScalarAdapters: j_2, value: AgentConfig) {
        writer.y(StringTable.decode(""))
        c.f.toJson(writer, customScalarAdapters, value.firstNumber)
        writer.y(StringTable.decode(""))
        c.f.toJson(writer, customScalarAdapters, value.secondNumber)
        writer.y(StringTable.decode(""))
        c.f.toJson(writer, customScalarAdapters, value.thirdNumber)
        writer.y(StringTable.decode(""))
        c.f.toJson(writer, customScalarAdapters, value.fourthNumber)
        writer.y(StringTable.decode(""))
        c.a.toJson(writer, customScalarAdapters, value.text)
        writer.y(StringTable.decode(""))
        c.e.toJson(writer, customScalarAdapters, value.extraText)
    }

    /**
     * fromJson passes this list to reader.w and maps the results 0 to 5 onto fields in this order,
     * so entries must stay aligned with that mapping.
     */
    val fieldNames = listOf(
        StringTable.decode(""),
        StringTable.decode(""),
        StringTable.decode(""),
        StringTable.decode(""),
        StringTable.decode(""),
        StringTable.decode(""),
    )

}
