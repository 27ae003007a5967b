/*
 * Converts an IntPair to and from a two-field object, passing both fields through c.b in each
 * direction.
 */
package app.json.adapters

import app.model.IntPair
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object IntPairAdapter : a_2<IntPair> {
  @JvmField
  val NAMES = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): IntPair {
    var first: Int? = null
    var count: Int? = null
    // The loop keeps the last value seen for each index, and both must be set before the return or
    // the !! throws.
    while (true) {
      when (reader.w(NAMES)) {
        0 -> first = c.b.fromJson(reader, moshi)
        1 -> count = c.b.fromJson(reader, moshi)
        else -> return IntPair(first!!, count!!)
      }
    }
  }

  override fun toJson(writer: f_2, moshi: j_2, value: IntPair) {
    val adapter = c.b
    writer.y(StringDecoder.decode(""))
    adapter.toJson(writer, moshi, value.first)
    writer.y(StringDecoder.decode(""))
    adapter.toJson(writer, moshi, value.second)
  }
}
