/*
 * Wraps one nullable string in SingleValue. Reading keeps the last value while w(OPTIONS) returns
 * 0 and uses b1.c.e, not b1.c.a, in both directions.
 */
package app.json.adapters

import app.model.SingleValue
import b1.j_2
import f1.e_2
import f1.f_2

object SingleValueAdapter : b1.a_2<Any> {

  val OPTIONS = listOf(SummaryAdapter2.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): Any {
    var value: String? = null

    while (reader.w(OPTIONS) == 0) {
      value = b1.c.e.fromJson(reader, moshi) as String?
    }

    // There is no required check: value is null when nothing matched, and SingleValue is built
    // with null.
    return SingleValue(value)

  }

  override fun toJson(writer: f_2, moshi: j_2, value: Any) {

    val item = value as SingleValue

    writer.y(SummaryAdapter2.decode(""))
    b1.c.e.toJson(
      writer,
      moshi,
      item.value
    )
  }
}
