package com.netflix.mediaclient.util;

import android.util.Base64;

/** Text form of stored binary values (the encrypted device config): Base64 without line breaks. */
public final class ByteEncoding {
    private ByteEncoding() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** @throws IllegalArgumentException when {@code text} is not Base64 */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
