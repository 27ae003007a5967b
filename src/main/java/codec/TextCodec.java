package codec;

import com.netflix.mediaclient.Log;

/** Base64 (standard alphabet, '=' padding) block encoding for the token store's saved state. */
public final class TextCodec {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private TextCodec() {
    }

    /** Encodes {@code count} (1..3) bytes of {@code in} from {@code inOffset} as 4 characters at {@code outOffset}. */
    public static void encodeBlock(final byte[] in, final int inOffset, final byte[] out, final int count, final int outOffset) {
        final int b0 = in[inOffset] & 0xFF;
        final int b1 = count > 1 ? in[inOffset + 1] & 0xFF : 0;
        final int b2 = count > 2 ? in[inOffset + 2] & 0xFF : 0;
        out[outOffset] = (byte) ALPHABET[b0 >> 2];
        out[outOffset + 1] = (byte) ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)];
        out[outOffset + 2] = (byte) (count > 1 ? ALPHABET[((b1 & 0x0F) << 2) | (b2 >> 6)] : '=');
        out[outOffset + 3] = (byte) (count > 2 ? ALPHABET[b2 & 0x3F] : '=');
    }

    public static void logSerialized(final String text) {
        Log.debug("MslStore", text);
    }
}
