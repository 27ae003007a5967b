package app.msl.keyx;

/** A key exchange scheme of the MSL session: DRM is the Widevine key exchange. */
public final class KeyExchangeScheme {
    public static final KeyExchangeScheme DRM = new KeyExchangeScheme("WIDEVINE");

    public final String name;

    private KeyExchangeScheme(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
