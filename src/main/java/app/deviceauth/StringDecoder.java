package app.deviceauth;

import androidx.fragment.app.q_2;

import java.util.HashSet;

public final class StringDecoder extends HashSet {
    public static char[] keyTableA;

    public static char[] keyTableB;

    public static String decodeWithKeyB(String value) {
        char[] table = keyTableB;
        int index = 0;
        if (table == null) {
            // Key table is built once on first use.
            keyTableB = new char[32767];
            int seed = 3;

            for (int i = 0; i < 32767; ++i) {
                seed = q_2.e(seed, seed ^ i, 62, 63);
                keyTableB[i] = (char) seed;
            }
        }

        char[] dest = new char[value.length()];
        char[] src = value.toCharArray();

        for (; index < value.length(); ++index) {
            dest[index] += (char) (src[index] ^ keyTableB[index]);
        }

        return new String(dest);
    }

    public static String decodeWithKeyA(String value) {
        char[] table = keyTableA;
        int index = 0;
        if (table == null) {
            // Key table is built once on first use.
            keyTableA = new char[32767];
            int seed = 3;

            for (int i = 0; i < 32767; ++i) {
                seed = q_2.e(seed, seed ^ i, 36, 63);
                keyTableA[i] = (char) seed;
            }
        }

        char[] dest = new char[value.length()];
        char[] src = value.toCharArray();

        for (; index < value.length(); ++index) {
            dest[index] += (char) (src[index] ^ keyTableA[index]);
        }

        return new String(dest);
    }
}
