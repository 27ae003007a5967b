/*
 * Builds InnerItem from one JSON object in several passes. It first scans for the typename, then
 * rewinds before each fragment. When the check on the typename passes, RangeJsonHelper or
 * DetailJsonHelper reads the object again; otherwise that fragment stays null. toJson writes the
 * typename, then only the fragments that are present.
 */
package app.json2

import b1.j_2
import f1.e_2
import f1.f_2

object RecordJsonAdapter : b1.a_2<InnerItem> {
    val optionNames = listOf(StringTable.decode(""))
    override fun fromJson(reader: e_2, adapters: j_2): InnerItem {
        var readTypename: String? = null
        while (true) {
            when (reader.w(optionNames)) {
                0 -> readTypename = b1.c.a.fromJson(reader, adapters)
                else -> break
            }
        }
        // A missing typename throws IllegalStateException through error, before any fragment is
        // read.
        val typename: String = readTypename ?: error(StringTable.decode("").toString())

        // The same object is read again by each matching fragment reader.
        var range: Range? = null
        reader.rewind()
        if (a.a_2.l(a.a_2.r(StringTable.decode("")), adapters.d(), typename)) {
            range = RangeJsonHelper.readRange(reader, adapters)
        }
        var detail: app.json2.DetailValue? = null
        // Rewound even when the range check failed, so the detail reader always starts from the
        // same point as the range reader.
        reader.rewind()
        if (a.a_2.l(a.a_2.r(StringTable.decode("")), adapters.d(), typename)) {
            detail = DetailJsonHelper.readDetail(reader, adapters)
        }
        return InnerItem(typename, range, detail)
    }

    override fun toJson(writer: f_2, adapters: j_2, value: InnerItem) {
        writer.y(StringTable.decode(""))
        b1.c.a.toJson(writer, adapters, value.typename)
        // A null fragment is skipped, so nothing is written for it.
        value.range?.let { RangeJsonHelper.writeRange(writer, adapters, it) }
        value.detail?.let { DetailJsonHelper.writeDetail(writer, adapters,
            it
        ) }
    }
}
