/*
 * Maps a Recommendations object with two nullable fields: needError through NeedErrorAdapter, and
 * primaryDialects as a nullable list of nullable CaiDataRequestMetadata. Unlike the single-field
 * adapters here, toJson calls writer.y once before each of its two fields.
 */
package app.json.adapters

import model.CaiDataRequestMetadata
import model.NeedError
import model.Recommendations

public object ResultWithListAdapter : b1.a_2<Recommendations> {
  @JvmField
  public val OPTIONS: List<String> = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: f1.e_2, adapters: b1.j_2): Recommendations {
    var a: NeedError? = null
    // The adapter is built from four wrappers: NullableValueJsonAdapter with false in b1.c.c, then
    // b1.c.b, b1.c.a and b1.c.b again, matching the List<CaiDataRequestMetadata?>? cast.
    var b: List<CaiDataRequestMetadata?>? = null

    while (true) {
      when(reader.w(OPTIONS)) {
        0 -> a = b1.c.b(b1.c.c(NeedErrorAdapter, true)).fromJson(reader, adapters) as NeedError?
        1 -> b = b1.c.b(b1.c.a(b1.c.b(b1.c.c(NullableValueJsonAdapter, false)))).fromJson(reader, adapters) as List<CaiDataRequestMetadata?>?
        else -> break
      }
    }
    // No field is required, so input with neither field gives a Recommendations with both values
    // null.
    return Recommendations(
        needError = a,
        primaryDialects = b
    )
  }

  override fun toJson(writer: f1.f_2, adapters: b1.j_2, value: Recommendations) {
    writer.y(StringDecoder.decode(""))
    b1.c.b(b1.c.c(NeedErrorAdapter, true)).toJson(writer, adapters, value.needError)
    writer.y(StringDecoder.decode(""))
    b1.c.b(b1.c.a(b1.c.b(b1.c.c(NullableValueJsonAdapter, false)))).toJson(writer, adapters, value.primaryDialects)
  }
}
