/*
 * Converts a third labeled pair between JSON and object form: a required label string read through
 * b1.c.a, plus pair data that PairJsonHelper reads and writes. Reading makes two passes over the
 * same object, so the reader must support rewind, and writing emits the label member before the
 * pair members.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import b1.j_2
import json.PairData
import app.json2.PairJsonHelper

object ThirdLabeledPairAdapter : b1.a_2<AlertFields.ThirdLabeledPair> {
    init {
        // Kotlin runs init blocks and property initializers in declaration order, so the seed is
        // set before RESPONSE_NAMES is built.
        StringDecryptor.seed = 4044
    }

    private val RESPONSE_NAMES: List<String> = listOf(StringDecryptor.decrypt(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: j_2): AlertFields.ThirdLabeledPair {
        var label: String? = null
        // If the label field never matches, the loop body never runs and label stays null.
        while (reader.w(RESPONSE_NAMES) == 0) {
            label = b1.c.a.fromJson(reader, customScalarAdapters)
        }
        // A missing label fails here with IllegalStateException, before any pair data is read.
        checkNotNull(label) { StringDecryptor.decrypt("") }
        // The remaining fields are read again from the start of the object.
        reader.rewind()
        // After the rewind, readPair scans the object from its start rather than from where the
        // label loop stopped.
        val pairs: PairData = PairJsonHelper.readPair(reader, customScalarAdapters)
        return AlertFields.ThirdLabeledPair(label, pairs)
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: j_2, value: AlertFields.ThirdLabeledPair) {
        writer.y(StringDecryptor.decrypt(""))
        b1.c.a.toJson(writer, customScalarAdapters, value.label)
        val optionNames: List<*> = PairJsonHelper.optionNames
        PairJsonHelper.writePair(writer, customScalarAdapters, value.pairs)
    }
}
