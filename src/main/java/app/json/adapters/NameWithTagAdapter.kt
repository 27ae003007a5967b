/*
 * Pairs a required name with a PairData body. Reading collects the name, fails if it is absent,
 * then calls rewind() and reads the body through PairJsonHelper. Writing emits the name and then
 * the pair.
 */
package app.json.adapters

import app.json2.PairData
import app.json2.PairJsonHelper
import app.model.NameWithBody
import b1.j_2
import f1.e_2
import f1.f_2

object NameWithTagAdapter : b1.a_2<Any> {

  val OPTIONS = listOf(SummaryAdapter2.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): Any {
    var name: String? = null
    var body: PairData? = null


    while (reader.w(OPTIONS) == 0) {
      name = b1.c.a.fromJson(reader, moshi) as String?
    }
    if (name == null) {
      error(SummaryAdapter2.decode("").toString())
    }

    reader.rewind()

    // No a.a_2.l check guards this read, so the pair is read for every name.
    body = PairJsonHelper.readPair(reader, moshi)

    return NameWithBody(name, body)

  }

  override fun toJson(writer: f_2, moshi: j_2, value: Any) {

    // Any value that is not a NameWithBody throws ClassCastException.
    val item = value as NameWithBody

    writer.y(SummaryAdapter2.decode(""))
    b1.c.a.toJson(writer, moshi, item.name)

    PairJsonHelper.writePair(writer, moshi, item.pair)

  }

}
