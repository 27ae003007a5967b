/*
 * Converts a BoardResponse holding one BoardPayload, read and written through
 * BoardPayloadJsonAdapter. After each payload is read, fromJson may also rewrite the shared
 * flowState field before reading continues.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.BoardPayload
import model.BoardResponse

object SingleValueJsonAdapter : a_2<BoardResponse> {
  /**
   * flowState is a public mutable JVM field on the singleton. Its value therefore persists across
   * every fromJson call, and code outside this object can change it.
   */
  @JvmField
  var flowState = 3702
  val fieldNames = listOf(StringDecoder.decode(""))

  /**
   * Index 0 reads the payload, and any other index returns the response. payload is null if the
   * field never appeared.
   */
  override fun fromJson(reader: e_2, customScalarAdapters: j_2): BoardResponse {
    var payload: BoardPayload? = null
    while (true) {
      when (reader.w(fieldNames)) {
        0 -> {
          payload = b1.c.b(b1.c.c(BoardPayloadJsonAdapter, true)).fromJson(reader, customScalarAdapters)
          // runs only when flowState no longer holds its initial value 0xe76
          if ((flowState xor 0xe76) != 0) {
            while (true) {
              val current = flowState
              val next = current + 26
              if (next != 35) {
                if (next == 162) {
                  while (true) {
                    flowState = flowState % 70 % 7 * 23
                  }
                }
                if (next != 327) {
                  continue
                }
                flowState = current % 39
              }
              flowState *= 12
              break
            }
          }
        }
        else -> return BoardResponse(payload)
      }
    }
  }

  override fun toJson(writer: f_2, customScalarAdapters: j_2, value: BoardResponse) {
    writer.y(StringDecoder.decode(""))
    // toJson writes only the name and the payload, and never reads or changes flowState.
    b1.c.b(b1.c.c(BoardPayloadJsonAdapter, true)).toJson(writer, customScalarAdapters, value.payload)
  }
}
