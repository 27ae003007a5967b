/*
 * Creates the single shared value at class load: a Typography2 with the DEFAULT composables,
 * weight 400, font size 14 and line height 21. Its text is built by XOR-ing encoded characters
 * with a per-class table.
 */
package app.config.options;

public final class ConfigOptionA extends Typography2 {
    public static char[] decodeTable;
    public static final ConfigOptionA value;

    static {
        char[] decodeTableInternal = decodeTable;
        // The table is built only while the static field is still null. Each of its 32767 entries
        // is the seed returned by q_2.e from the previous seed, seed XOR index, 112 and 63.
        if (decodeTableInternal == null) {
            decodeTable = new char[32767];
            int seed = 3;
            for (int i = 0; i < 32767; i++) {
                seed = androidx.fragment.app.q_2.e(seed, seed ^ i, 112, 63);
                decodeTable[i] = (char) seed;
            }
        }
        char[] decoded = new char[10];
        char[] encoded = "".toCharArray();
        // At most 10 characters are written; any position past the encoded text keeps the default
        // char.
        for (int j = 0; j < Math.min(10, encoded.length); j++) {
            decoded[j] = (char) (encoded[j] ^ ConfigOptionA.decodeTable[j]);
        }
        value = new ConfigOptionA(new String(decoded), ButtonComposables.DEFAULT, 400, 14, 21);
    }

    public ConfigOptionA(String str, ButtonComposables composables, int weight, int fontSize, int lineHeight) {
        super(str, composables, weight, fontSize, lineHeight);
    }
}
