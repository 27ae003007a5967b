/*
 * Converts a ResultWrapper to and from JSON as one field whose ResultPayload goes through the
 * adapter composed from ResultValueAdapter in both directions.
 */
package app.json.adapters

import a8.ResultPayload
import a8.ResultWrapper
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object ResultWrapperAdapter : a_2<ResultWrapper> {
    val NAMES = listOf(StringDecoder.decode(""))
    override fun fromJson(reader: e_2, moshi: j_2): ResultWrapper {
        var payload: ResultPayload? = null
        while (true) {
            val index = reader.w(NAMES)
            // The loop ends on any index other than 0; payload stays null without the field and
            // holds the last value if it repeats.
            if (index != 0) break
            payload = c.b(c.c(ResultValueAdapter, true)).fromJson(reader, moshi)
        }
        return ResultWrapper(payload)
    }
    
    override fun toJson(writer: f_2, moshi: j_2, value: ResultWrapper) {
        writer.y(StringDecoder.decode(""))
        c.b(c.c(ResultValueAdapter, true)).toJson(writer, moshi, value.payload)
    }
}
