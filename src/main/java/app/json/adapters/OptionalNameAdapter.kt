/*
 * Converts an ItemModel made of a required name and an optional OptionalName. The name is
 * collected first, and its absence fails with IllegalStateException. After rewind(),
 * OptionalNameHelper reads the optional part only when the a.a_2.l check on the name passes.
 * toJson writes the name, then the optional part if present.
 */
package app.json.adapters

import app.model.ItemModel
import app.model.OptionalName
import b1.j_2
import f1.e_2
import f1.f_2

object OptionalNameAdapter : b1.a_2<Any> {

  val OPTIONS = listOf(SummaryAdapter2.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): Any {
    var name: String? = null
    var optional: OptionalName? = null

    while (reader.w(OPTIONS) == 0) {
      name = b1.c.a.fromJson(reader, moshi) as String?
    }
    if (name == null) {
      error(SummaryAdapter2.decode("").toString())
    }

    reader.rewind()

    optional = when {
      // A failed check yields null, so ItemModel receives no optional part.
      a.a_2.l(a.a_2.r(SummaryAdapter2.decode("")), moshi.d(), name) -> OptionalNameHelper.read(reader, moshi)
      else -> null
    }

    return ItemModel(name, optional)

  }

  override fun toJson(writer: f_2, moshi: j_2, value: Any) {

    var item = value as ItemModel

    writer.y(SummaryAdapter2.decode(""))
    b1.c.a.toJson(writer, moshi, item.name)

    // Nothing is written for a null optional part.
    item.optional?.also {
      OptionalNameHelper.write(writer, moshi, it)
    }

  }

}
