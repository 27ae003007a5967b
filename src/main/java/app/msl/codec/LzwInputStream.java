/*
 * Decompresses an LZW-coded byte stream on demand. fillBuffer pulls just enough input bytes to
 * assemble the next variable-width code, looks it up in a per-stream dictionary seeded with all
 * 256 single bytes, adds one entry per code and widens codes as the dictionary fills. Bytes beyond
 * a caller's request wait in pendingBytes, which both read methods drain before decoding more. A
 * static decode helper serves strings for this package.
 */
package app.msl.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;

public final class LzwInputStream extends InputStream {
    public static char[] decodeKey;

    public static final HashMap<Integer, byte[]> initialTable = new HashMap<>(256);
    static {
        for (int i = 0; i < 256; i++) {
            byte[] singleByte = { (byte) i };
            initialTable.put(i, singleByte);
        }
    }

    /**
     * Each stream copies the 256 single-byte entries, so codes it adds never reach another stream.
     */
    public final HashMap<Integer, byte[]> dictionary = new HashMap(initialTable);
    public final ByteArrayInputStream input;
    public final LinkedList<Byte> pendingBits = new LinkedList<>();
    public int bitOffset = 0;
    public int codeSize = 8;
    public final LinkedList<Byte> pendingBytes = new LinkedList<>();
    public final ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
    public boolean closed = false;

    public LzwInputStream(ByteArrayInputStream input) {
        this.input = input;
    }

    /**
     * Lazily fills decodeKey with 32767 chars from a recurrence through q_2.e seeded with 3, then
     * XORs each input char with the key char at the same index; inputs longer than 32767 chars
     * would index past the table.
     */
    public static String decode(String encoded) {
        if (decodeKey == null) {
            decodeKey = new char[32767];
            int state = 3;
            for (int i = 0; i < 32767; ++i) {
                state = androidx.fragment.app.q_2.e(state, state ^ i, 49, 63);
                decodeKey[i] = (char) state;
            }
        }

        char[] result = new char[encoded.length()];
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < encoded.length(); ++i) {
            result[i] += (char) (chars[i] ^ decodeKey[i]);
        }

        return new String(result);
    }

    /**
     * Writes up to length decoded bytes at offset and returns the count, or -1 when input ends
     * before any byte; a code whose expansion overruns length queues the rest in pendingBytes, and
     * the loop then stops.
     */
    public final int fillBuffer(byte[] output, int offset, int length) throws IOException {
        int totalRead = 0;

        while (totalRead < length) {
            // Unread bits are the pending bytes times 8 minus bitOffset already consumed from the
            // head byte; only the shortfall to codeSize is read, rounded up to whole bytes.
            // Example: codeSize 9, one pending byte, bitOffset 3 leaves 5 bits, so 4 are needed
            // and one byte is read.
            int availableBits = pendingBits.size() * 8;
            int readSinceRepeat = bitOffset;
            int readSinceLastBlock = availableBits - readSinceRepeat;
            
            int neededBits = codeSize - readSinceLastBlock;

            int neededBytes = neededBits / 8;
            if (neededBits % 8 != 0) {
                neededBytes++;
            }

            byte[] tmp = new byte[neededBytes];

            for (int got = 0; got < neededBytes; ) {
                int count = input.read(tmp, got, neededBytes - got);

                if (count != -1) {
                    got += count;
                } else {
                    if (totalRead == 0) {
                        return -1;
                    }
                    return totalRead;
                }
            }

            for (int i = 0; i < neededBytes; ++i) {
                pendingBits.add(tmp[i]);
            }

            int code = 0;
            // Builds the code most significant bit first: shifting left by bitOffset and masking
            // to 8 bits drops consumed bits and any sign extension. In the example, 5 bits land at
            // positions 8..4, then the top 4 bits of the next byte at 3..0.
            for (int got = 0; got < codeSize; ) {
                int toRead = Math.min(codeSize - got, 8 - bitOffset);

                int bits = (pendingBits.peek() << bitOffset) & 0xFF;
                bits >>>= (8 - toRead);
                got += toRead;
                bitOffset += toRead;

                if (bitOffset == 8) {
                    bitOffset = 0;
                    pendingBits.remove();
                }

                code |= bits << (codeSize - got);
            }

            byte[] value = dictionary.get(code);
            // On the first code outputBuffer is still empty, so no entry is added and the width
            // just grows from 8 to 9.
            if (outputBuffer.size() == 0) {
                codeSize++;
            } else {
                // A code not yet in the dictionary is the entry being built now: previous string
                // plus its own first byte; otherwise the previous string is extended by the
                // current string's first byte.
                if (value == null) {
                    byte c = outputBuffer.toByteArray()[0];
                    outputBuffer.write(c);
                } else {
                    byte c = value[0];
                    outputBuffer.write(c);
                }

                dictionary.put(dictionary.size(), outputBuffer.toByteArray());
                outputBuffer.reset();

                int dictSize = dictionary.size();
                int shiftedSize = 1 << codeSize;

                // Width grows when the dictionary fills the code space, e.g. 512 entries at width
                // 9 switch reading to width 10.
                if (dictSize == shiftedSize) {
                    codeSize++;
                }

                if (value == null) {
                    value = dictionary.get(code);
                }
            }

            int valueLength = value.length;
            for (int i = 0; i < valueLength; ++i) {
                byte b = value[i];
                if (totalRead < length) {
                    output[offset + totalRead++] = b;
                } else {
                    pendingBytes.add(b);
                }
            }

            outputBuffer.write(value);
        }

        return totalRead;
    }

    @Override
    public final void close() throws IOException {
        if (!closed) {
            closed = true;
            input.close();
        }
    }

    @Override
    public final void finalize() throws Throwable {
        close();
        super.finalize();
    }

    @Override
    public final int read() throws IOException {
        // Queued overflow bytes are served first; masking with 0xFF keeps byte values in 0..255,
        // apart from the -1 end marker.
        if (!closed) {
            if (pendingBytes.size() == 0) {
                byte[] buffer = new byte[1];
                return (fillBuffer(buffer, 0, 1) == -1) ? -1 : buffer[0] & 0xFF;
            } else {
                return pendingBytes.remove() & 0xFF;
            }
        }
        throw new IOException(decode(""));
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (!closed) {
            if (offset < 0) {
                throw new IndexOutOfBoundsException(decode(""));
            } else if (length < 0) {
                throw new IndexOutOfBoundsException(decode(""));
            } else if (length > buffer.length - offset) {
                throw new IndexOutOfBoundsException(decode(""));
            } else {
                // Queued bytes go first and may satisfy the request alone; otherwise fillBuffer
                // supplies the rest, e.g. length 10 with 3 queued and 5 decoded returns 10 - (7 -
                // 5) = 8.
                int remaining = length;

                while (remaining > 0 && pendingBytes.size() > 0) {
                    buffer[offset++] = pendingBytes.remove();
                    remaining--;
                }

                if (remaining == 0) {
                    return length;
                } else {
                    int read = fillBuffer(buffer, offset, remaining);
                    if (read == -1) {
                        if (remaining == length) {
                            return -1;
                        } else {
                            return length - remaining;
                        }
                    } else {
                        return length - (remaining - read);
                    }
                }
            }
        } else {
            throw new IOException(decode(""));
        }
    }
}
