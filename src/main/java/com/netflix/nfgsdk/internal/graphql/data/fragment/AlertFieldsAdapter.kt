package com.netflix.nfgsdk.internal.graphql.data.fragment

import b1.j_2
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2
import f1.f_2

/** Reads the fields of a AlertFields object as they come (their names and values) and writes them back. */
object AlertFieldsAdapter : b1.a_2<com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields> {
    override fun fromJson(reader: e_2, context: j_2): com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }
}
