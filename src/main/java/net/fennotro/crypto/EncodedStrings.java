package net.fennotro.crypto;

/** The string decoder of the MSL crypto classes: hands its input back unchanged. */
public final class EncodedStrings {
    /** Seed the decoding classes set before they decode. */
    public static int key;

    private EncodedStrings() {
    }

    public static String decode(final String value) {
        return value;
    }
}
