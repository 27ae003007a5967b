package app.msl.core;

/** The provider the MSL client uses (set when a session manager is made). */
public final class MslDefaults {
    public static volatile DefaultProvider provider = new DefaultProvider();

    private MslDefaults() {
    }
}
