/*
 * Holds two ints and prints the first in hexadecimal, then separator, then the second in decimal,
 * then suffix; both strings are shared statics.
 */
package app.msl.codec;

public final class IntPair {
    public final int first;
    public final int second;
    public static String suffix = LzwInputStream.decode("");
    public static String separator = LzwInputStream.decode("");

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return Integer.toHexString(this.first) + separator + this.second + suffix;
    }
}
