/*
 * Creates the shared value once when the class loads: weight 500, font size 16, line height 24,
 * DEFAULT composables, and text from encoded characters XOR-ed with this class's own table.
 */
package app.config.options;

public final class ConfigOptionD extends Typography2 {
    public static char[] decodeTable;
    public static final ConfigOptionD value;

    static {
        char[] decodeTableInternal = decodeTable;
        // The table is built only while null. Each of its 32767 entries is the seed from q_2.e
        // applied to the previous seed, seed XOR index, 30 and 63.
        if (decodeTableInternal == null) {
            decodeTable = new char[32767];
            int seed = 3;
            for (int i = 0; i < 32767; i++) {
                seed = androidx.fragment.app.q_2.e(seed, seed ^ i, 30, 63);
                decodeTable[i] = (char) seed;
            }
        }
        char[] decoded = new char[19];
        char[] encoded = "".toCharArray();
        // Only min(19, encoded length) characters are written; the rest of the buffer keeps the
        // char default.
        for (int j = 0; j < Math.min(19, encoded.length); j++) {
            decoded[j] = (char) (encoded[j] ^ ConfigOptionD.decodeTable[j]);
        }
        value = new ConfigOptionD(new String(decoded), ButtonComposables.DEFAULT, 500, 16, 24);
    }

    public ConfigOptionD(String str, ButtonComposables composables, int weight, int fontSize, int lineHeight) {
        super(str, composables, weight, fontSize, lineHeight);
    }
}
