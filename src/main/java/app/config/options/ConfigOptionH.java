/*
 * Creates the shared value once at class load: weight 500, font size 12, line height 18, the
 * DEFAULT composables, and XOR-decoded text. Static initializers run in textual order, so
 * placeholderFont, declared after the static block, gets that same instance. If it were declared
 * before the block, it would stay null.
 */
package app.config.options;

public final class ConfigOptionH extends Typography2 {
    public static final ConfigOptionH value;
    public static char[] decodeTable;

    static {
        char[] decodeTableInternal = decodeTable;
        // The table is built only while null. Each of its 32767 entries is the seed q_2.e returns
        // from the previous seed, seed XOR index, 53 and 63.
        if (decodeTableInternal == null) {
            decodeTable = new char[32767];
            int seed = 3;
            for (int i = 0; i < 32767; i++) {
                seed = androidx.fragment.app.q_2.e(seed, seed ^ i, 53, 63);
                decodeTable[i] = (char) seed;
            }
        }
        char[] decoded = new char[13];
        char[] encoded = "".toCharArray();
        // At most 13 characters are written; positions past the encoded text keep the char
        // default.
        for (int j = 0; j < Math.min(13, encoded.length); j++) {
            decoded[j] = (char) (encoded[j] ^ ConfigOptionH.decodeTable[j]);
        }
        value = new ConfigOptionH(new String(decoded), ButtonComposables.DEFAULT, 500, 12, 18);
    }

    /** The option the placeholder tiles' text lines are sized by. */
    public static final ConfigOptionH placeholderFont = value;

    public ConfigOptionH(String str, ButtonComposables composables, int weight, int fontSize, int lineHeight) {
        super(str, composables, weight, fontSize, lineHeight);
    }
}
