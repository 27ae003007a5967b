package app.msl.codec;

/** The payload reader as a request names it (see {@link SignatureScheme}). */
public abstract class CodecScheme extends SignatureScheme {
    protected CodecScheme(final String name) {
        super(name);
    }
}
