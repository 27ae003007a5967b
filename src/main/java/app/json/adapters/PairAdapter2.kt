/*
 * Converts Metadata to and from a two-field object. The name goes through c.a, and extra goes
 * through OptionalValue2Adapter wrapped by c.c with true and then by c.b, with the same wrapping
 * for read and write.
 */
package app.json.adapters

import app.model.Metadata
import app.model.OptionalValue2
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object PairAdapter2 : a_2<Metadata> {
  @JvmField
  val NAMES = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): Metadata {
    var name: String? = null
    var extra: OptionalValue2? = null
    while (true) {
      when (reader.w(NAMES)) {
        0 -> name = c.a.fromJson(reader, moshi)
        // extra may be absent and stay null, while name!! makes the name field required.
        1 -> extra = c.b(c.c(OptionalValue2Adapter, true)).fromJson(reader, moshi)
        else -> return Metadata(name!!, extra)
      }
    }
  }

  override fun toJson(writer: f_2, moshi: j_2, value: Metadata) {
    writer.y(StringDecoder.decode(""))
    c.a.toJson(writer, moshi, value.name)
    writer.y(StringDecoder.decode(""))
    c.b(c.c(OptionalValue2Adapter, true)).toJson(writer, moshi, value.extra)
  }
}
