/*
 * Converts an EnumPair to and from a two-field object. The first field's string picks an EnumKind
 * by key. The second field goes through OptionalValueAdapter, wrapped the same way on read and on
 * write.
 */
package app.json.adapters

import app.constants.EnumKind
import app.model.EnumPair
import app.model.OptionalValue
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2
import util.JsonReading

object EnumPairAdapter : a_2<EnumPair> {
  @JvmField
  val NAMES = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): EnumPair {
    var kind: EnumKind? = null
    var optional: OptionalValue? = null
    while (true) {
      when (reader.w(NAMES)) {
        0 -> {
          // If several constants share a key, firstOrNull keeps the earliest one in declaration
          // order.
          val key: String = JsonReading.readString(moshi, reader, StringDecoder.decode(""), StringDecoder.decode(""))
          // keys without a matching constant fall back to UNKNOWN
          kind = EnumKind.values().firstOrNull { it.key == key } ?: EnumKind.UNKNOWN
        }
        // When the loop ends, kind!! throws if no kind field was read, but optional may stay null.
        1 -> optional = c.b(c.c(OptionalValueAdapter, false)).fromJson(reader, moshi)
        else -> return EnumPair(kind!!, optional)
      }
    }
  }

  override fun toJson(writer: f_2, moshi: j_2, value: EnumPair) {
    writer.y(StringDecoder.decode(""))
    writer.m(value.kind.key)
    writer.y(StringDecoder.decode(""))
    c.b(c.c(OptionalValueAdapter, false)).toJson(writer, moshi, value.optional)
  }
}
