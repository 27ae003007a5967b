/*
 * Builds the shared value at class load, with weight 400, font size 16, line height 24 and the
 * DEFAULT composables, and XOR-decoded text. Static initializers run in textual order, so the
 * static block sets value before the later style field is initialized from it. If style were
 * declared above the block, resolve would receive null.
 */
package app.config.options;

public final class ConfigOptionC extends Typography2 {
    public static char[] decodeTable;
    public static final ConfigOptionC value;
    /** The design system's components are on (a constant: reading it does not load the option). */
    public static final boolean HawkinsSdkEnabled = true;

    static {
        char[] decodeTableInternal = decodeTable;
        // The table is built only when null: 32767 entries, each the seed q_2.e returns for the
        // previous seed, seed XOR index, 50 and 63.
        if (decodeTableInternal == null) {
            decodeTable = new char[32767];
            int seed = 3;
            for (int i = 0; i < 32767; i++) {
                seed = androidx.fragment.app.q_2.e(seed, seed ^ i, 50, 63);
                decodeTable[i] = (char) seed;
            }
        }
        char[] decoded = new char[13];
        char[] encoded = "".toCharArray();
        // Writes at most 13 characters; positions past the encoded text keep the default char.
        for (int j = 0; j < Math.min(13, encoded.length); j++) {
            decoded[j] = (char) (encoded[j] ^ ConfigOptionC.decodeTable[j]);
        }
        value = new ConfigOptionC(new String(decoded), ButtonComposables.DEFAULT, 400, 16, 24);
    }

    /** The option's Compose text style (the menu's section subtitles). */
    public static final androidx.compose.ui.text.TextStyle style = theming.TypographyStyles.resolve(value);

    public ConfigOptionC(String str, ButtonComposables composables, int weight, int fontSize, int lineHeight) {
        super(str, composables, weight, fontSize, lineHeight);
    }
}
