/*
 * Maps the login configuration query's Data to and from JSON with two fields: a LoginConfiguration
 * read through MultiFieldJsonAdapter and a value built with LabelJsonAdapter. Reading loops until
 * an index other than 0 or 1, so absent fields stay null and repeated ones keep the last value.
 * Writing emits each name followed by its value in a fixed order.
 */
package app.json.adapters

import a8.LoginConfiguration
import b1.a_2
import b1.c
import b1.j_2
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery.Data
import f1.e_2
import f1.f_2

object LoginConfigurationDataAdapter : a_2<Data> {
    val NAMES = listOf(StringDecoder.decode(""), StringDecoder.decode(""))
    override fun fromJson(reader: e_2, moshi: j_2): Data {
        var lp: LoginConfiguration? = null
        var listLP: List<*>? = null
        while (true) {
            val index = reader.w(NAMES)
            // Only indices 0 and 1 are handled, so any other result, including the end of the
            // object, stops the loop.
            if (index != 0 && index != 1) {
                break
            } else {
                when(index) {
                    0 -> {
                        lp = c.b(c.c(MultiFieldJsonAdapter, false)).fromJson(reader, moshi)
                    }
                    1 -> {
                        listLP = c.b(c.a(c.c(LabelJsonAdapter, false))).fromJson(reader, moshi)
                    }
                }
            }
        }
        return Data(lp, listLP)
    }

    override fun toJson(writer: f_2, moshi: j_2, value: Data) {
        writer.y(StringDecoder.decode(""))
        // Configuration is written first and items second, each preceded by its own writer.y call,
        // with the same compositions fromJson uses.
        c.b(c.c(MultiFieldJsonAdapter, false)).toJson(writer, moshi, value.configuration)
        writer.y(StringDecoder.decode(""))
        c.b(c.a(c.c(LabelJsonAdapter, false))).toJson(writer, moshi, value.items)
    }
}
