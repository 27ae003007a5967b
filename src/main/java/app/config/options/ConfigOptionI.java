/*
 * Builds the one shared value at class load, the heaviest and largest of these settings: weight
 * 900, font size 44, line height 55 and the DEFAULT composables. Its text is XOR-decoded with a
 * per-class table.
 */
package app.config.options;

public final class ConfigOptionI extends Typography2 {
    public static char[] decodeTable;
    public static final ConfigOptionI value;

    static {
        char[] decodeTableInternal = decodeTable;
        // The table is filled only when null. Each of its 32767 entries is the seed from q_2.e
        // applied to the previous seed, seed XOR index, 111 and 63.
        if (decodeTableInternal == null) {
            decodeTable = new char[32767];
            int seed = 3;
            for (int i = 0; i < 32767; i++) {
                seed = androidx.fragment.app.q_2.e(seed, seed ^ i, 111, 63);
                decodeTable[i] = (char) seed;
            }
        }
        char[] decoded = new char[13];
        char[] encoded = "".toCharArray();
        // Copies at most 13 characters; any later position keeps the default char.
        for (int j = 0; j < Math.min(13, encoded.length); j++) {
            decoded[j] = (char) (encoded[j] ^ ConfigOptionI.decodeTable[j]);
        }
        value = new ConfigOptionI(new String(decoded), ButtonComposables.DEFAULT, 900, 44, 55);
    }

    public ConfigOptionI(String str, ButtonComposables composables, int weight, int fontSize, int lineHeight) {
        super(str, composables, weight, fontSize, lineHeight);
    }

}
