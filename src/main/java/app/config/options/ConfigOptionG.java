/*
 * Builds the shared value at class load: weight 400, font size 12, line height 18 and the DEFAULT
 * composables. Its text comes from XOR-ing encoded characters with a per-class table that is
 * filled one entry per loop pass, with a check on counter after each entry.
 */
package app.config.options;

public final class ConfigOptionG extends Typography2 {
    public static char[] decodeTable;
    public static int counter = 1738;
    public static final ConfigOptionG value;

    static {
        char[] decodeTableInternal = decodeTable;
        // The table is built only while it is still null. Each of its 32767 entries is the seed
        // returned by q_2.e from the previous seed, seed XOR index, 49 and 63.
        if (decodeTableInternal == null) {
            decodeTable = new char[32767];
            int seed = 3;
            int i = 0;
            while (i < 32767) {
                seed = androidx.fragment.app.q_2.e(seed, seed ^ i, 49, 63);
                decodeTable[i] = (char) seed;
                i++;
                // Not entered while counter keeps its initial value.
                if ((counter ^ 0x6ca) != 0) {
                    while (counter + 39 != 8) {
                    }
                    while (true) {
                        counter %= 100;
                    }
                }
            }
        }
        char[] decoded = new char[7];
        char[] encoded = "".toCharArray();
        // Only min(7, encoded length) characters are written; the remainder keeps the default
        // char.
        for (int j = 0; j < Math.min(7, encoded.length); j++) {
            decoded[j] = (char) (encoded[j] ^ ConfigOptionG.decodeTable[j]);
        }
        value = new ConfigOptionG(new String(decoded), ButtonComposables.DEFAULT, 400, 12, 18);
    }

    public ConfigOptionG(String str, ButtonComposables composables, int weight, int fontSize, int lineHeight) {
        super(str, composables, weight, fontSize, lineHeight);
    }
}
