/*
 * Reads an OptionalPair by first taking its label from the loop over OPTIONS, which must be
 * present. It then reads up to two optional parts from the same input, each after a rewind and
 * each only when an a.a_2.l check on the label passes. toJson writes the label and then whichever
 * parts are non-null, through SingleValueAdapter2 and SecondOptionAdapter.
 */
package app.json.adapters

import model.FirstOption
import model.OptionalPair
import model.SecondOption

public object OptionalPairAdapter : b1.a_2<OptionalPair> {
  @JvmField
  public val OPTIONS: List<String> = listOf(StringDecoder.decode(""))

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: f1.e_2, adapters: b1.j_2): OptionalPair {
    var typename: String? = null

    while (true) {
      when(reader.w(OPTIONS)) {
        0 -> typename = b1.c.a.fromJson(reader, adapters) as String
        else -> break
      }
    }
    // A missing label throws IllegalStateException, since both part checks need it.
    if(!(typename != null)) {
      throw IllegalStateException(StringDecoder.decode("").toString())
    }
    // Each part read is preceded by a rewind, so each part adapter starts from the rewound
    // position rather than where the previous read stopped.
    reader.rewind()
    val firstOpt: FirstOption?
    if(a.a_2.l(a.a_2.r(StringDecoder.decode("")), adapters.d(), typename)) {
      firstOpt = SingleValueAdapter2.readOptValue(reader, adapters)
    } else {
      firstOpt = null
    }
    reader.rewind()
    // When the check fails the part is null, and toJson then writes nothing for it.
    val secondOpt: SecondOption? = if(a.a_2.l(a.a_2.r(StringDecoder.decode("")), adapters.d(), typename)) SecondOptionAdapter.readOptValue(reader, adapters) else null
    return OptionalPair(
        label = typename,
        firstOpt = firstOpt,
        secondOpt = secondOpt
    )
  }

  override fun toJson(writer: f1.f_2, adapters: b1.j_2, value: OptionalPair) {
    writer.y(StringDecoder.decode(""))
    b1.c.a.toJson(writer, adapters, value.label)
    value.firstOpt?.let { SingleValueAdapter2.writeOptValue(writer, adapters, it) }
    value.secondOpt?.let { SecondOptionAdapter.writeOptValue(writer, adapters, it) }
  }
}
