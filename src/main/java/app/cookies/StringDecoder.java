/*
 * Recovers embedded strings by XOR-ing each character with a key table built on the first call and
 * kept in the static field. Each table entry is what q_2.e returns for the previous entry and its
 * index, starting from 3.
 */
package app.cookies;

import androidx.fragment.app.q_2;

public final class StringDecoder {
    public static char[] table;
    public final long createdAt = System.nanoTime();
    public int counter = 1000;

    // Undoes the XOR masking of an embedded string against a lazily generated key table.
    public static String decode(String str) {
        if (table == null) {
            table = new char[32767];
            int value = 3;
            for (int index = 0; index < 32767; index++) {
                value = q_2.e(value, index ^ value, 42, 63);
                table[index] = (char) value;
            }
        }
        char[] result = new char[str.length()];
        char[] charArray = str.toCharArray();
        // Input longer than the 32767-entry table runs past its end; result[i] is still zero when
        // added, so each output char is just the XOR.
        for (int i = 0; i < str.length(); i++) {
            result[i] = (char) ((charArray[i] ^ table[i]) + result[i]);
        }
        return new String(result);
    }
}
