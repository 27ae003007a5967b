/*
 * Turns an encoded string back into text by XORing each char with the char at the same index of a
 * 32767-entry table, built once from a recurrence seeded with 3.
 */
package app.ui.holders;

public final class StringDecoder {
    public static char[] decodeTable;
    /**
     * Initializing this field calls decode, so the table is built when the class loads.
     */
    public static String emptyString = decode("");

    public static String decode(String encoded) {
        if (decodeTable == null) {
            decodeTable = new char[32767];
            int value = 3;
            for (int i = 0; i < 32767; i++) {
                value = androidx.fragment.app.q_2.e(value, value ^ i, 122, 63);
                decodeTable[i] = (char) value;
            }
        }

        char[] input = encoded.toCharArray();
        char[] output = new char[encoded.length()];

        for (int i = 0; i < encoded.length(); i++) {
            output[i] += (char) (input[i] ^ decodeTable[i]);
        }

        return new String(output);
    }
}
