/*
 * Reads and writes a DetailedItem made of a required name and three optional parts. Reading
 * collects the name, fails when it is missing, then calls rewind() before each part and reads that
 * part only when its a.a_2.l check on the name passes. The summary is read inline against
 * SummaryAdapter2.NAMES instead of through a helper, and toJson writes it inline the same way.
 */
package app.json.adapters

import app.model.Attachment
import app.model.DetailedItem
import app.model.StringWrapper
import app.model.Summary2
import b1.j_2
import f1.e_2
import f1.f_2

object DetailedItemAdapter : b1.a_2<DetailedItem> {

  val OPTIONS = listOf(SummaryAdapter2.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): DetailedItem {
    var name: String? = null
    var summary: Summary2? = null
    var wrapper: StringWrapper? = null
    var attachment: Attachment? = null

    while (reader.w(OPTIONS) == 0) {
      name = b1.c.a.fromJson(reader, moshi) as String?
    }

    if (name == null) {
      error(SummaryAdapter2.decode("").toString())
    }

    reader.rewind()

    summary = when {
      a.a_2.l(a.a_2.r(SummaryAdapter2.decode("")), moshi.d(), name) -> {
        var text: String? = null
        // The last text read is kept while w returns 0.
        while (reader.w(SummaryAdapter2.NAMES) == 0) {
          text = b1.c.a.fromJson(reader, moshi) as String?
        }
        // text!! throws NullPointerException when the summary is selected but no text was read, so
        // a selected summary must carry text.
        Summary2(text!!)
      }
      else -> null
    }

    reader.rewind()

    wrapper = when {
      a.a_2.l(a.a_2.r(SummaryAdapter2.decode("")), moshi.d(), name) -> WrapperAdapter3.fromJson(reader, moshi)
      else -> null
    }

    reader.rewind()

    attachment = when {
      a.a_2.l(a.a_2.r(SummaryAdapter2.decode("")), moshi.d(), name) -> StringWrapperJsonHelper.readWrapper(reader, moshi)
      else -> null
    }

    return DetailedItem(name, summary, wrapper, attachment)

  }

  override fun toJson(writer: f_2, moshi: j_2, value: DetailedItem) {

    val item = value as DetailedItem

    writer.y(SummaryAdapter2.decode(""))
    b1.c.a.toJson(writer, moshi, item.name)

    // Only non-null parts are written, so a null part produces no output.
    item.summary?.also {
      writer.y(SummaryAdapter2.decode(""))
      b1.c.a.toJson(writer, moshi, it.text)
    }

    item.wrapper?.also { WrapperAdapter3.toJson(writer, moshi, it) }
    item.attachment?.also { StringWrapperJsonHelper.writeWrapper(writer, moshi, it) }
  }
}
