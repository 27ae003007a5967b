package app.http

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/** A sink that counts the bytes written through it to [delegate]. */
class CountingSink(delegate: Sink) : ForwardingSink(delegate) {
    var byteCount: Long = 0L
        private set

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        this.byteCount += byteCount
    }
}
