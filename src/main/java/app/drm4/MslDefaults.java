package app.drm4;

/** Defaults of the MSL crypto contexts. */
public final class MslDefaults {
    /** The cipher specification named by envelopes that carry no key id (set by the app). */
    public static String cipherSpec = "";

    private MslDefaults() {
    }
}
