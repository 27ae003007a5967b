package app.msl2;

import java.io.IOException;

/** A message's payload stream as the message header names it (see {@link PayloadWriter}). */
public class MessageOutputStream extends PayloadWriter {
    /** {@code writer} as a MessageOutputStream: itself, or one that hands its chunks on to it. */
    public static MessageOutputStream of(final PayloadWriter writer) {
        if (writer instanceof MessageOutputStream) {
            return (MessageOutputStream) writer;
        }
        return new MessageOutputStream() {
            @Override
            public void write(final byte[] data, final int offset, final int length) throws IOException {
                writer.write(data, offset, length);
            }

            @Override
            public void flush() {
                writer.flush();
            }

            @Override
            public void close() {
                writer.close();
            }
        };
    }
}
