/*
 * Builds the one shared value at class load: a Typography2 with the DEFAULT composables, weight
 * 500, font size 16 and line height 24, and text made by XOR-ing encoded characters with a
 * per-class table.
 */
package app.config.options;

public final class ConfigOptionE extends Typography2 {
    public static final ConfigOptionE value;
    public static char[] decodeTable;

    static {
        char[] decodeTableInternal = decodeTable;
        // The table is filled once, only while null. Each of its 32767 entries is the seed q_2.e
        // returns from the previous seed, seed XOR index, 97 and 63.
        if (decodeTableInternal == null) {
            decodeTable = new char[32767];
            int seed = 3;
            for (int i = 0; i < 32767; i++) {
                seed = androidx.fragment.app.q_2.e(seed, seed ^ i, 97, 63);
                decodeTable[i] = (char) seed;
            }
        }
        char[] decoded = new char[12];
        char[] encoded = "".toCharArray();
        // At most 12 characters are copied; positions beyond the encoded text keep the default
        // char.
        for (int j = 0; j < Math.min(12, encoded.length); j++) {
            decoded[j] = (char) (encoded[j] ^ ConfigOptionE.decodeTable[j]);
        }
        value = new ConfigOptionE(new String(decoded), ButtonComposables.DEFAULT, 500, 16, 24);
    }

    public ConfigOptionE(String str, ButtonComposables composables, int weight, int fontSize, int lineHeight) {
        super(str, composables, weight, fontSize, lineHeight);
    }
}
