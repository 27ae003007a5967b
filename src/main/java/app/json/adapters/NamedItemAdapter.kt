/*
 * Converts a LabeledMetadata made of a required name and optional metadata. The name is collected
 * first, and a missing name fails. After rewind(), the metadata is read through PairAdapter2 only
 * when the a.a_2.l check on the name passes. toJson writes the name, then the metadata only if
 * present.
 */
package app.json.adapters

import app.model.LabeledMetadata
import app.model.Metadata
import b1.j_2
import f1.e_2
import f1.f_2

object NamedItemAdapter : b1.a_2<Any> {

  val OPTIONS = listOf(SummaryAdapter2.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): Any {
    var name: String? = null
    var metadata: Metadata? = null

    // Each result of 0 replaces the name, so the last match wins.
    while (reader.w(OPTIONS) == 0) {
      name = b1.c.a.fromJson(reader, moshi) as String?
    }

    if (name == null) {
      error(SummaryAdapter2.decode("").toString())
    }

    reader.rewind()

    metadata = when {
      // When the check fails, metadata is null and LabeledMetadata is built without it.
      a.a_2.l(a.a_2.r(SummaryAdapter2.decode("")), moshi.d(), name) -> PairAdapter2.fromJson(reader, moshi)
      else -> null
    }

    return LabeledMetadata(name, metadata)

  }

  override fun toJson(writer: f_2, moshi: j_2, value: Any) {

    val item = value as LabeledMetadata

    writer.y(SummaryAdapter2.decode(""))
    b1.c.a.toJson(writer, moshi, item.name)

    // Null metadata emits nothing.
    item.metadata?.also {
      PairAdapter2.toJson(
        writer,
        moshi,
        it
      )
    }

  }
}
