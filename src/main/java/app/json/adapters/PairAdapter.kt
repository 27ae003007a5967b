/*
 * Converts a ScoredName. Field 0 feeds name as a String and field 1 feeds score as an Int; toJson
 * writes name through q_2.s and score through b1.c.b.
 */
package app.json.adapters

import model.ScoredName

public object PairAdapter : b1.a_2<ScoredName> {
  @JvmField
  public val OPTIONS: List<String> = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: f1.e_2, adapters: b1.j_2): ScoredName {
    var a: String? = null
    var b: Int? = null

    while (true) {
      when(reader.w(OPTIONS)) {
        0 -> a = b1.c.a.fromJson(reader, adapters) as String
        1 -> b = b1.c.b.fromJson(reader, adapters) as Int
        else -> break
      }
    }
    // Both values use !!, so the input must supply both fields or NullPointerException is thrown;
    // a repeated field keeps its last value.
    return ScoredName(
        name = a!!,
        score = b!!
    )
  }

  override fun toJson(writer: f1.f_2, adapters: b1.j_2, value: ScoredName) {
    writer.y(StringDecoder.decode(""))
    androidx.fragment.app.q_2.s(b1.c.a, writer, adapters, value.name, "")
    b1.c.b.toJson(writer, adapters, value.score)
  }
}
