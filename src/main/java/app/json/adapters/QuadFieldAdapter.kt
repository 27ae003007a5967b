/*
 * Decodes a QuadRecord from one JSON object by reading a name, then making up to three further
 * passes over the same object. Each pass is gated by AdapterHelpers.matches on that name and
 * preceded by a rewind. A pass whose condition fails leaves its slot null: a name matching only
 * the second condition gives null first and fourth, with second filled by
 * CoroutineBuilders.readSecond. toJson writes the name and then each non-null part in that same
 * order.
 */
package app.json.adapters

import a.AdapterHelpers
import a8.QuadRecord
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object QuadFieldAdapter : a_2<QuadRecord> {
    val NAMES = listOf(StringDecoder.decode(""))
    override fun fromJson(reader: e_2, moshi: j_2): QuadRecord {
        var name: String? = null
        while (true) {
            val index = reader.w(NAMES)
            if (index != 0) break
            name = c.a.fromJson(reader, moshi)
        }
        // A missing name throws IllegalStateException here, before any rewind or conditional read.
        checkNotNull(name) { StringDecoder.decode("") }
        // Rewind before each type-specific read of the same object
        reader.rewind()
        // Each condition is evaluated on its own, so when several match, several parts are filled
        // from the same object.
        val firstPair = if (AdapterHelpers.matches(AdapterHelpers.typeCondition(StringDecoder.decode("")), moshi.d(), name))
            QuadFirstAdapter.readFirst(reader, moshi) else null
        reader.rewind()
        val secondPair = if (AdapterHelpers.matches(AdapterHelpers.typeCondition(StringDecoder.decode("")), moshi.d(), name))
            CoroutineBuilders.readSecond(reader, moshi) else null
        reader.rewind()
        val fourthPair = if (AdapterHelpers.matches(AdapterHelpers.typeCondition(StringDecoder.decode("")), moshi.d(), name))
            PairStringAdapter.readPair(reader, moshi) else null
        return QuadRecord(name, firstPair, secondPair, fourthPair)
    }

    override fun toJson(writer: f_2, moshi: j_2, value: QuadRecord) {
        writer.y(StringDecoder.decode(""))
        c.a.toJson(writer, moshi, value.name)
        // Null parts are skipped, so a record with only first set writes the name followed by what
        // QuadFirstAdapter.writeFirst emits.
        val first = value.first
        if (null != first) QuadFirstAdapter.writeFirst(writer, moshi, first)
        val second = value.second
        if (null != second) CoroutineBuilders.writeSecond(writer, moshi, second)
        val fourth = value.fourth
        if (null != fourth) PairStringAdapter.writePair(writer, moshi, fourth)
    }
}
