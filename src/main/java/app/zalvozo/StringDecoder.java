/*
 * Restores text from encoded strings using a per-position key table. The table is generated on
 * first use and then shared by all later calls. The class's own static decodedTag passes through
 * the same routine at class load.
 */
package app.zalvozo;

import androidx.fragment.app.q_2;

import logging.LogConfig;

public final class StringDecoder extends LogConfig {
    public static char[] decodeTable;
    public static String decodedTag;

    // XORs each character with a lazily generated key table.
    public static String decode(String string) {
        // The table is filled only once, and each entry feeds the previous value of n back through
        // q_2.e, so the entries must be generated in index order.
        if (StringDecoder.decodeTable == null) {
            StringDecoder.decodeTable = new char[32767];
            int n = 3;
            for (int i = 0; i < 32767; ++i) {
                n = q_2.e(n, n ^ i, 79, 63);
                StringDecoder.decodeTable[i] = (char)n;
            }
        }
        final char[] array = new char[string.length()];
        final char[] charArray = string.toCharArray();
        for (int j = 0; j < string.length(); ++j) {
            // The output array starts zeroed, so += here simply stores the XOR result.
            array[j] += (char)(charArray[j] ^ (char)StringDecoder.decodeTable[j]);
        }
        return new String(array);
    }

    static {
        StringDecoder.decodedTag = decode("");
    }

    public StringDecoder(final String s) {
        super(s);
    }
}
