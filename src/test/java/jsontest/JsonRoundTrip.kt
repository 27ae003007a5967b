package jsontest

import b1.j_2
import com.apollographql.apollo3.api.json.BufferedSourceJsonReader
import f1.SinkJsonWriter
import f1.e_2
import f1.f_2
import okio.Buffer

/** Writes one object's fields with [write] and returns the JSON text. */
fun writeObject(write: (f_2, j_2) -> Unit): String {
    val buffer = Buffer()
    val writer = SinkJsonWriter(buffer)
    writer.beginObject()
    write(writer, j_2.Empty)
    writer.endObject()
    writer.flush()
    return buffer.readUtf8()
}

/** Reads one object of [json] with [read]. */
fun <T> readObject(json: String, read: (e_2, j_2) -> T): T {
    val reader = e_2.of(BufferedSourceJsonReader(Buffer().writeUtf8(json)))
    reader.beginObject()
    val value = read(reader, j_2.Empty)
    reader.endObject()
    return value
}

/** Writes [value] and reads it back. */
fun <T> roundTrip(value: T, write: (f_2, j_2, T) -> Unit, read: (e_2, j_2) -> T): T =
    readObject(writeObject { w, c -> write(w, c, value) }, read)
