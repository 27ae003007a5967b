package app.msl.codec;

/**
 * An encoding of MSL objects: DEFAULT is JSON text (also used for JSON dumps and storage),
 * PREFERRED is the binary (CBOR) encoding, whose output starts with the CBOR self-describe tag.
 */
public final class EncoderFormat {
    public static final EncoderFormat DEFAULT = new EncoderFormat("JSON", (byte) '{');
    public static final EncoderFormat PREFERRED = new EncoderFormat("CBOR", (byte) 0xD9);
    public static final EncoderFormat JSON = DEFAULT;
    public static final EncoderFormat STORAGE = DEFAULT;

    public final String name;
    public final byte identifier;

    private EncoderFormat(final String name, final byte identifier) {
        this.name = name;
        this.identifier = identifier;
    }

    /** The format of encoded data, told by its first byte; null when it is neither. */
    public static EncoderFormat fromBytes(final byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        final byte first = data[0];
        if (first == PREFERRED.identifier) {
            return PREFERRED;
        }
        if (first == '{' || first == '[' || first == ' ' || first == '\n' || first == '\r' || first == '\t') {
            return DEFAULT;
        }
        return null;
    }

    public static EncoderFormat fromName(final String name) {
        if (DEFAULT.name.equals(name)) {
            return DEFAULT;
        }
        if (PREFERRED.name.equals(name)) {
            return PREFERRED;
        }
        return null;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
