package app.msl.codec;

/** What reads a received message's payload stream (the receiving side of a message context). */
public abstract class SignatureScheme {
    public final String name;

    protected SignatureScheme(final String name) {
        this.name = name;
    }
}
