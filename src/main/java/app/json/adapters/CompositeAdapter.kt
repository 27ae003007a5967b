/*
 * Builds a CompositeRecord from a reader and writes one back. fromJson first loops on
 * reader.w(OPTIONS) to collect a required name and fails if none was read. It then calls rewind()
 * before each of four optional sections, in the fixed order options, named, extra, info. Each
 * section is read only when its a.a_2.l check on the name passes and is otherwise left null.
 * toJson writes the name first, then each non-null section through the same helper that reads it,
 * in the same order.
 */
package app.json.adapters

import app.model.CompositeRecord
import app.model.Extra
import app.model.Info
import app.model.NamedOptional
import app.model.Options
import b1.j_2
import f1.e_2
import f1.f_2

object CompositeAdapter : b1.a_2<CompositeRecord> {

  val OPTIONS = listOf(SummaryAdapter2.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): CompositeRecord {
    var name: String? = null
    var options: Options? = null
    var named: NamedOptional? = null
    var extra: Extra? = null
    var info: Info? = null

    // Only result 0 stores a value and any other result ends the loop, so a repeated match
    // overwrites the earlier name.
    while (reader.w(OPTIONS) == 0) {
      name = b1.c.a.fromJson(reader, moshi) as String?
    }

    // The name is required: when nothing matched, Kotlin's error throws IllegalStateException
    // before any section is read.
    if (name == null) {
      error(SummaryAdapter2.decode("").toString())
    }

    reader.rewind()

    options = when {
      a.a_2.l(a.a_2.r(SummaryAdapter2.decode("")), moshi.d(), name) -> OptionalHolderJsonAdapter.readOptionalHolder(reader, moshi)
      else -> null
    }

    reader.rewind()

    named = when {
      a.a_2.l(a.a_2.r(SummaryAdapter2.decode("")), moshi.d(), name) -> NamedOptionalAdapter.readNamed(reader, moshi)
      else -> null
    }

    reader.rewind()

    extra = when {
      a.a_2.l(a.a_2.r(SummaryAdapter2.decode("")), moshi.d(), name) -> ExtraAdapter.read(reader, moshi)
      else -> null
    }

    reader.rewind()

    info = when {
      a.a_2.l(a.a_2.r(SummaryAdapter2.decode("")), moshi.d(), name) -> InfoAdapter.read(reader, moshi)
      else -> null
    }

    return CompositeRecord(name, options, named, extra, info)

  }

  override fun toJson(writer: f_2, moshi: j_2, value: CompositeRecord) {

    val item = value as CompositeRecord

    writer.y(SummaryAdapter2.decode(""))
    b1.c.a.toJson(writer, moshi, item.name)

    // A null section writes nothing at all rather than a null value.
    item.options?.also {
      OptionalHolderJsonAdapter.writeOptionalHolder(writer, moshi, it)
    }

    item.named?.also {
      NamedOptionalAdapter.writeNamed(writer, moshi, it)
    }

    item.extra?.also {
      ExtraAdapter.write(writer, moshi, it)
    }

    item.info?.also {
      InfoAdapter.write(writer, moshi, it)
    }

  }

}
