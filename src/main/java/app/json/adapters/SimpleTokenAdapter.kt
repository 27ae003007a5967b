/*
 * Reads a SimpleToken from a required typename. After a rewind, SimpleTokenFieldsAdapter reads
 * optional fields, but only when the a.a_2.l check on typename passes. toJson writes typename and
 * then the fields if they are present.
 */
package app.json.adapters

import model.SimpleToken
import model.SimpleTokenFields

public object SimpleTokenAdapter : b1.a_2<SimpleToken> {
  @JvmField
  public val OPTIONS: List<String> = listOf(StringDecoder.decode(""))

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: f1.e_2, adapters: b1.j_2): SimpleToken {
    var typename: String? = null
    // Never assigned, so it serves as the null result when the check fails.
    var b: SimpleTokenFields? = null

    while (true) {
      when(reader.w(OPTIONS)) {
        0 -> typename = b1.c.a.fromJson(reader, adapters) as String
        else -> break
      }
    }
    // A missing typename throws IllegalStateException before the check runs.
    if(!(typename != null)) {
      throw IllegalStateException(StringDecoder.decode("").toString())
    }
    reader.rewind()
    val optionalSimpleToken: SimpleTokenFields? = if(a.a_2.l(a.a_2.r(StringDecoder.decode("")), adapters.d(), typename)) {
      SimpleTokenFieldsAdapter.readValue(reader, adapters)
    } else b as SimpleTokenFields?
    return SimpleToken(typename, optionalSimpleToken)
  }

  override fun toJson(writer: f1.f_2, adapters: b1.j_2, value: SimpleToken) {
    writer.y(StringDecoder.decode(""))
    b1.c.a.toJson(writer, adapters, value.typename)
    // A null tokenFields means nothing is written after typename.
    value.tokenFields?.let { SimpleTokenFieldsAdapter.writeValue(writer, adapters, it) }
  }
}
