/*
 * Converts a WrapperItem holding one nullable Wrapped value. The value is read with
 * StringAndOptionalObjectAdapter wrapped in b1.c calls while w(OPTIONS) returns 0, and it is
 * written back through the same chain.
 */
package app.json.adapters

import app.model.Wrapped
import app.model.WrapperItem
import b1.j_2
import f1.e_2
import f1.f_2

object WrapperAdapter2 : b1.a_2<Any> {

  val OPTIONS = listOf(SummaryAdapter2.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): Any {
    var wrapped: Wrapped? = null

    while (reader.w(OPTIONS) == 0) {
      wrapped = b1.c.b(b1.c.c(StringAndOptionalObjectAdapter, true)).fromJson(reader, moshi) as Wrapped?
    }

    // wrapped stays null when nothing matched, and WrapperItem accepts that.
    return WrapperItem(wrapped)
  }

  override fun toJson(writer: f_2, moshi: j_2, value: Any) {
    val item = value as WrapperItem
    writer.y(SummaryAdapter2.decode(""))
    b1.c.b(b1.c.c(StringAndOptionalObjectAdapter, true)).toJson(writer, moshi, item.wrapped)
  }

}
