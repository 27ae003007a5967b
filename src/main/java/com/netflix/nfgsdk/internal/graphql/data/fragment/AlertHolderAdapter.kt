/*
 * Converts an alert holder between JSON and object form, with one optional alert field that both
 * directions pass to AlertAdapter through b1.c.c and b1.c.b.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import b1.j_2

object AlertHolderAdapter : b1.a_2<AlertFields.AlertHolder> {
    init {
        // Kotlin runs init blocks and property initializers in declaration order, so the seed is
        // set before RESPONSE_NAMES is built below.
        StringDecryptor.seed = 4044
    }

    private val RESPONSE_NAMES: List<String> = listOf(StringDecryptor.decrypt(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: j_2): AlertFields.AlertHolder {
        var alert: AlertFields.Alert? = null
        // While reader.w returns 0, the value is read into alert and a later match overwrites an
        // earlier one; if it never returns 0, alert stays null and the holder carries a null
        // alert.
        while (reader.w(RESPONSE_NAMES) == 0) {
            alert = b1.c.b(
                b1.c.c(
                    AlertAdapter,
                    true
                )
            ).fromJson(reader, customScalarAdapters)
        }
        return AlertFields.AlertHolder(alert)
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: j_2, value: AlertFields.AlertHolder) {
        // The field name is written before the alert value is handed to the wrapped AlertAdapter.
        writer.y(StringDecryptor.decrypt(""))
        b1.c.b(
                b1.c.c(
                    AlertAdapter,
                    true
                )
            ).toJson(writer, customScalarAdapters, value.alert)
    }
}
