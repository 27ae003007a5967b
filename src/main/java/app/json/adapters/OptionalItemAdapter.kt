/*
 * Converts a Link made of a required name and an optional EntryData. Reading collects the name,
 * throws IllegalStateException if it is missing, rewinds, and reads the entry through
 * EntryDataAdapter only when the a.a_2.l check on the name passes. Writing emits the name, then
 * the entry if it is non-null.
 */
package app.json.adapters

import app.json2.EntryData
import app.json2.EntryDataAdapter
import app.model.Link
import b1.j_2
import f1.e_2
import f1.f_2

object OptionalItemAdapter : b1.a_2<Any> {

  val OPTIONS = listOf(SummaryAdapter2.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): Any {
    var name: String? = null
    var optional: EntryData? = null

    while (reader.w(OPTIONS) == 0) {
      name = b1.c.a.fromJson(reader, moshi) as String?
    }
    if (name == null) {
      error(SummaryAdapter2.decode("").toString())
    }

    reader.rewind()

    optional = when {
      // A failed check leaves the entry null rather than reading it.
      a.a_2.l(a.a_2.r(SummaryAdapter2.decode("")), moshi.d(), name) -> EntryDataAdapter.read(reader, moshi)
      else -> null
    }

    return Link(name, optional)

  }

  override fun toJson(writer: f_2, moshi: j_2, value: Any) {

    var item = value as Link

    writer.y(SummaryAdapter2.decode(""))
    b1.c.a.toJson(writer, moshi, item.name)

    // A null entry is skipped entirely on write.
    item.entry?.also {
      EntryDataAdapter.write(writer, moshi, it)
    }

  }

}
