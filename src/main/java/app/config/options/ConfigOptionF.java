/*
 * Creates the shared value when the class loads: weight 500, font size 14, line height 21, the
 * DEFAULT composables, and text from XOR-ing encoded characters with a table held by this class.
 */
package app.config.options;

public final class ConfigOptionF extends Typography2 {
    public static final ConfigOptionF value;
    public static char[] decodeTable;

    static {
        char[] decodeTableInternal = decodeTable;
        // The table is built only when null. Each of its 32767 entries is the next seed from
        // q_2.e, given the previous seed, seed XOR index, 36 and 63.
        if (decodeTableInternal == null) {
            decodeTable = new char[32767];
            int seed = 3;
            for (int i = 0; i < 32767; i++) {
                seed = androidx.fragment.app.q_2.e(seed, seed ^ i, 36, 63);
                decodeTable[i] = (char) seed;
            }
        }
        char[] decoded = new char[18];
        char[] encoded = "".toCharArray();
        // The copy is bounded by both the 18-char buffer and the encoded length; untouched
        // positions keep the char default.
        for (int j = 0; j < Math.min(18, encoded.length); j++) {
            decoded[j] = (char) (encoded[j] ^ ConfigOptionF.decodeTable[j]);
        }
        value = new ConfigOptionF(new String(decoded), ButtonComposables.DEFAULT, 500, 14, 21);
    }

    public ConfigOptionF(String str, ButtonComposables composables, int weight, int fontSize, int lineHeight) {
        super(str, composables, weight, fontSize, lineHeight);
    }
}
