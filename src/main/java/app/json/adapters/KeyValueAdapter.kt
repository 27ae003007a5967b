/*
 * Reads and writes a BoardEnvelope made of a string key and an optional BoardPage, through
 * companion functions rather than instance overrides. readKeyValue fills each field by the index
 * of the name it matched and stops at any other index; writeKeyValue writes the key and then the
 * page.
 */
package app.json.adapters

import a8.BoardEnvelope
import a8.BoardPage
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

abstract class KeyValueAdapter : a_2<BoardEnvelope> {

    companion object {
        /**
         * In readKeyValue, position 0 feeds key and position 1 feeds page.
         */
        val NAMES = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

        fun readKeyValue(reader: e_2, moshi: j_2): BoardEnvelope {
            var key: String? = null
            var page: BoardPage? = null
            while (true) when (reader.w(NAMES)) {
                0 -> key = c.a.fromJson(reader, moshi)
                1 -> page = c.b(c.c(TokenPayloadAdapter, true)).fromJson(reader, moshi)
                else -> break
            }
            // The !! throws a NullPointerException when no key field was read, while a missing
            // page simply stays null.
            return BoardEnvelope(key!!, page)
        }

        fun writeKeyValue(writer: f_2, moshi: j_2, value: BoardEnvelope) {
            writer.y(StringDecoder.decode(""))
            androidx.fragment.app.q_2.s(c.a, writer, moshi, value.key, "")
            c.b(c.c(TokenPayloadAdapter, true)).toJson(writer, moshi, value.page)
        }
    }
}
