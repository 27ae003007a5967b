/*
 * Converts a FilterResponse to and from JSON as an object with one field that carries a
 * FilterPayload. fromJson and toJson both pass the payload through the same adapter composed from
 * AchievementLocalStore, so a change to one direction must be made to the other as well.
 */
package app.json.adapters

import a8.FilterPayload
import a8.FilterResponse
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object FilterWrapperAdapter : a_2<FilterResponse> {
    val NAMES = listOf(StringDecoder.decode(""))
    override fun fromJson(reader: e_2, moshi: j_2): FilterResponse {
        var payload: FilterPayload? = null
        while (true) {
            val index = reader.w(NAMES)
            // Any index other than 0 ends the loop, so a missing field leaves payload null and a
            // repeated one keeps the last value read.
            if (index != 0) break
            payload = c.b(c.c(AchievementLocalStore, true)).fromJson(reader, moshi)
        }
        return FilterResponse(payload)
    }
    
    override fun toJson(writer: f_2, moshi: j_2, value: FilterResponse) {
        writer.y(StringDecoder.decode(""))
        c.b(c.c(AchievementLocalStore, true)).toJson(writer, moshi, value.payload)
    }
}
