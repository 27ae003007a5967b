/*
 * Builds the one shared value when the class loads: weight 500, font size 14, line height 21 and
 * the DEFAULT composables, plus text from XOR-ing encoded characters with this class's table.
 */
package app.config.options;

public final class ConfigOptionB extends Typography2 {
    public static final ConfigOptionB value;
    public static char[] decodeTable;

    static {
        char[] decodeTableInternal = decodeTable;
        // The table is filled only while it is null, so it is built once per class. Each of its
        // 32767 entries is the next seed from q_2.e, given the seed, seed XOR index, 33 and 63.
        if (decodeTableInternal == null) {
            decodeTable = new char[32767];
            int seed = 3;
            for (int i = 0; i < 32767; i++) {
                seed = androidx.fragment.app.q_2.e(seed, seed ^ i, 33, 63);
                decodeTable[i] = (char) seed;
            }
        }
        char[] decoded = new char[16];
        char[] encoded = "".toCharArray();
        // The loop is bounded by both the 16-char buffer and the encoded length; uncovered
        // positions stay at the char default.
        for (int j = 0; j < Math.min(16, encoded.length); j++) {
            decoded[j] = (char) (encoded[j] ^ ConfigOptionB.decodeTable[j]);
        }
        value = new ConfigOptionB(new String(decoded), ButtonComposables.DEFAULT, 500, 14, 21);
    }

    public ConfigOptionB(String str, ButtonComposables composables, int weight, int fontSize, int lineHeight) {
        super(str, composables, weight, fontSize, lineHeight);
    }
    
}
