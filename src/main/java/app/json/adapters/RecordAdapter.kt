package app.json.adapters

import b1.j_2
import f1.e_2
import f1.f_2

/**
 * Reads and writes the object of MultiFieldAdapter's second field, the device settings' usage
 * limits (six required counts: streams, downloads, PC limits, mobile, started streams, started
 * downloads), field by field as the answer gives them; a missing count fails the read.
 */
object RecordAdapter : b1.a_2<app.model.Record> {
    @JvmField
    val NAMES: List<String> = List(6) { StringDecoder.decode("") }

    override fun fromJson(reader: e_2, context: j_2): app.model.Record {
        val counts = arrayOfNulls<Int>(6)
        while (true) {
            val index = reader.w(NAMES)
            if (index !in counts.indices) break
            counts[index] = b1.c.b.fromJson(reader, context)
        }
        return app.model.Record(counts[0]!!, counts[1]!!, counts[2]!!, counts[3]!!, counts[4]!!, counts[5]!!)
    }

    override fun toJson(writer: f_2, context: j_2, value: app.model.Record) {
        val counts = listOf(value.maxStreams, value.maxDownloads, value.maxPCLimits, value.maxMobile, value.startedStreams, value.startedDownloads)
        for (i in counts.indices) {
            writer.y(NAMES[i])
            b1.c.b.toJson(writer, context, counts[i])
        }
    }
}
