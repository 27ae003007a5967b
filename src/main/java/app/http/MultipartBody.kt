/*
 * Builds a multipart HTTP body with three pieces in order: an opening boundary with a part holding
 * the raw content bytes, a part holding JSON made from the keys of miscParts, and a closing
 * boundary line. contentLength is found by writing the whole body once into an in-memory buffer,
 * and writeTo later writes the same bytes to the real sink. The two writes only agree because the
 * boundary and the inputs stay fixed for the life of the instance.
 */
package app.http

import d1.HttpBody
import f1.SinkJsonWriter
import java.util.UUID
import okio.Buffer
import okio.BufferedSink
import okio.ByteString

class MultipartBody(
  val miscParts: LinkedHashMap<String, Any?>,
  val content: ByteString,
) : HttpBody {

  /**
   * This is a random UUID chosen once per instance, so the length measurement, the Content-Type
   * header and the real write all use the same boundary.
   */
  val boundary: String = UUID.randomUUID().toString()

  override val contentType: String = contentTypePrefix + boundary

  // The length is measured by writing the whole body into a buffer
  val lazyLength = lazy {
    val buffer = Buffer()
    writeBody(buffer)
    buffer.size
  }

  /**
   * The first read runs writeBody into a buffer and caches the size; later reads reuse that cached
   * value without writing again.
   */
  override val contentLength: Long
    get() = lazyLength.value

  override fun writeTo(bufferedSink: BufferedSink) {
    writeBody(bufferedSink)
  }

  fun writeBody(bufferedSink: BufferedSink) {
    bufferedSink.writeUtf8("$boundaryPrefix$boundary$CRLF")

    bufferedSink.writeUtf8("")
    bufferedSink.writeUtf8("")
    // The length header counts bytes, not characters.
    bufferedSink.writeUtf8("$ContentLength${content.size}$CRLF")
    bufferedSink.writeUtf8(CRLF)
    bufferedSink.write(content)

    val misc = Buffer()
    // Each key is wrapped in a one-element list under its insertion index. For example, keys "a"
    // and "b" become {"0":["a"],"1":["b"]}.
    val map = miscParts.entries.mapIndexed { index, entry -> index.toString() to listOf(entry.key) }.toMap()
    com.bumptech.glide.c.w(SinkJsonWriter(misc), map)
    // Reading the buffer drains it, so the size written below is exactly the number of JSON bytes
    // produced.
    val miscValue = misc.readByteString()

    bufferedSink.writeUtf8("" + boundary + CRLF)
    bufferedSink.writeUtf8("")
    bufferedSink.writeUtf8("")
    bufferedSink.writeUtf8("$ContentLength${miscValue.size}$CRLF")
    bufferedSink.writeUtf8(CRLF)
    bufferedSink.write(miscValue)

    // Writing a value part is not supported and ends in an exception
    val values = miscParts.values.iterator()
    if (values.hasNext()) {
      androidx.activity.result.c.v(values.next())
      bufferedSink.writeUtf8("" + boundary + CRLF)
      bufferedSink.writeUtf8(partHeader + "")
      throw NullPointerException()
    }

    bufferedSink.writeUtf8("" + boundary + "")
  }

  companion object {
    private const val CRLF = "\r\n"

    private val ContentLength = InterceptFlowBlock.decode("")
    private val boundaryPrefix = InterceptFlowBlock.decode("")
    private val contentTypePrefix = InterceptFlowBlock.decode("")
    private val partHeader = InterceptFlowBlock.decode("")
  }
}
