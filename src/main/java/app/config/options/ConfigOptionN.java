/*
 * Creates the shared value at class load: weight 700, font size 32, line height 40, the DEFAULT
 * composables, and text from encoded characters XOR-ed with this class's table.
 */
package app.config.options;

public final class ConfigOptionN extends Typography2 {
    public static char[] decodeTable;
    public static final ConfigOptionN value;

    static {
        char[] decodeTableInternal = decodeTable;
        // The table is filled only when null. Each of its 32767 entries is the seed from q_2.e,
        // given the previous seed, seed XOR index, 65 and 63.
        if (decodeTableInternal == null) {
            decodeTable = new char[32767];
            int seed = 3;
            for (int i = 0; i < 32767; i++) {
                seed = androidx.fragment.app.q_2.e(seed, seed ^ i, 65, 63);
                decodeTable[i] = (char) seed;
            }
        }
        char[] decoded = new char[15];
        char[] encoded = "".toCharArray();
        // Only min(15, encoded length) characters are copied; the remaining positions keep the
        // char default.
        for (int j = 0; j < Math.min(15, encoded.length); j++) {
            decoded[j] = (char) (encoded[j] ^ ConfigOptionN.decodeTable[j]);
        }
        value = new ConfigOptionN(new String(decoded), ButtonComposables.DEFAULT, 700, 32, 40);
    }

    public ConfigOptionN(String str, ButtonComposables composables, int weight, int fontSize, int lineHeight) {
        super(str, composables, weight, fontSize, lineHeight);
    }
}
