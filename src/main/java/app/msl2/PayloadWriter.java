package app.msl2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Where a message's application data is written: each flush ends one payload chunk, close ends
 * the last one; writing after close is refused.
 */
public class PayloadWriter extends OutputStream {
    public final List<byte[]> chunks = new ArrayList<>();
    private final ByteArrayOutputStream current = new ByteArrayOutputStream();
    public boolean closed;

    @Override
    public void write(final int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(final byte[] data, final int offset, final int length) throws IOException {
        if (closed) {
            throw new IOException("payload writer is closed");
        }
        current.write(data, offset, length);
    }

    @Override
    public void flush() {
        if (current.size() > 0) {
            chunks.add(current.toByteArray());
            current.reset();
        }
    }

    @Override
    public void close() {
        if (!closed) {
            flush();
            closed = true;
        }
    }

    /** All chunks written, joined. */
    public byte[] payload() {
        final ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (final byte[] chunk : chunks) {
            all.write(chunk, 0, chunk.length);
        }
        return all.toByteArray();
    }
}
