/*
 * Converts an EntryResponse to and from JSON as one field whose EntryPayload is read and written
 * through the adapter composed from PayloadAdapter.
 */
package app.json.adapters

import a8.EntryPayload
import a8.EntryResponse
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object ItemWrapperAdapter : a_2<EntryResponse> {
    val NAMES = listOf(StringDecoder.decode(""))
    override fun fromJson(reader: e_2, moshi: j_2): EntryResponse {
        var payload: EntryPayload? = null
        while (true) {
            val index = reader.w(NAMES)
            // Any other index ends the object; with no matching field payload stays null, and with
            // two the later one wins.
            if (index != 0) break
            payload = c.b(c.c(PayloadAdapter, true)).fromJson(reader, moshi)
        }
        return EntryResponse(payload)
    }
    
    override fun toJson(writer: f_2, moshi: j_2, value: EntryResponse) {
        writer.y(StringDecoder.decode(""))
        c.b(c.c(PayloadAdapter, true)).toJson(writer, moshi, value.payload)
    }
}
