/*
 * Creates the shared value when the class loads: weight 900, font size 40, line height 50, the
 * DEFAULT composables, and text built by XOR-ing encoded characters with this class's table.
 */
package app.config.options;

public final class ConfigOptionJ extends Typography2 {
    public static char[] decodeTable;
    public static final ConfigOptionJ value;

    static {
        char[] decodeTableInternal = decodeTable;
        // The table is built once, only while null. Each of its 32767 entries is the next seed
        // from q_2.e, given the previous seed, seed XOR index, 13 and 63.
        if (decodeTableInternal == null) {
            decodeTable = new char[32767];
            int seed = 3;
            for (int i = 0; i < 32767; i++) {
                seed = androidx.fragment.app.q_2.e(seed, seed ^ i, 13, 63);
                decodeTable[i] = (char) seed;
            }
        }
        char[] decoded = new char[16];
        char[] encoded = "".toCharArray();
        // The loop is bounded by both the 16-char buffer and the encoded length; the rest stays at
        // the char default.
        for (int j = 0; j < Math.min(16, encoded.length); j++) {
            decoded[j] = (char) (encoded[j] ^ ConfigOptionJ.decodeTable[j]);
        }
        value = new ConfigOptionJ(new String(decoded), ButtonComposables.DEFAULT, 900, 40, 50);
    }

    public ConfigOptionJ(String str, ButtonComposables composables, int weight, int fontSize, int lineHeight) {
        super(str, composables, weight, fontSize, lineHeight);
    }
}
