package app.json2

import b1.j_2
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2
import f1.f_2

/** Reads and writes a InnerItem by its fields (typename, range, detail). */
object InnerItemAdapter : b1.a_2<app.json2.InnerItem> {
    val NAMES: List<String> = listOf("typename", "range", "detail")

    override fun fromJson(reader: e_2, context: j_2): app.json2.InnerItem {
        var typename: String? = null
        var range: app.json2.Range? = null
        var detail: app.json2.DetailValue? = null
        while (true) {
            when (reader.w(NAMES)) {
                0 -> typename = b1.c.a.fromJson(reader, context)
                1 -> range = b1.c.b(b1.c.c(app.json2.RangeJsonHelper, true)).fromJson(reader, context)
                2 -> detail = b1.c.b(b1.c.c(app.json2.DetailJsonHelper, true)).fromJson(reader, context)
                else -> break
            }
        }
        return app.json2.InnerItem(typename ?: throw IllegalStateException("missing field typename"), range, detail)
    }

    override fun toJson(writer: f_2, context: j_2, value: app.json2.InnerItem) {
        writer.y("typename")
        b1.c.a.toJson(writer, context, value.typename)
        writer.y("range")
        b1.c.b(b1.c.c(app.json2.RangeJsonHelper, true)).toJson(writer, context, value.range)
        writer.y("detail")
        b1.c.b(b1.c.c(app.json2.DetailJsonHelper, true)).toJson(writer, context, value.detail)
    }
}
