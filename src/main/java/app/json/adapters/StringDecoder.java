/*
 * Decodes a string by XORing each character with the entry at the same position in a key table of
 * 32767 characters, which is built on first use.
 */
package app.json.adapters;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class StringDecoder implements b1.a_2 {
    public static char[] xorKey;
    public static final List<String> values;

    static {
        values = CollectionsKt.listOf(decode(""));
    }

    public static String decode(String encoded) {
        // The XOR key stream is built once, on first use.
        if (xorKey == null) {
            xorKey = new char[32767];
            // Each key entry is derived from the one before it, so the table has to be generated
            // in order; an encoded string may be at most 32767 characters long, one key entry per
            // position.
            int key = 3;
            for (int i = 0; i < 32767; i++) {
                key = androidx.fragment.app.q_2.e(key, key ^ i, 38, 63);
                xorKey[i] = (char) key;
            }
        }

        char[] chars = new char[encoded.length()];
        char[] encodedChars = encoded.toCharArray();

        for (int i = 0; i < encoded.length(); i++) {
            chars[i] += (char) (encodedChars[i] ^ xorKey[i]);
        }
        return new String(chars);
    }
}
