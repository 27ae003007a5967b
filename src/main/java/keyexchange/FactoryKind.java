package keyexchange;

/** The key exchange schemes a key exchange factory serves. */
public enum FactoryKind {
    /** Widevine: session keys delivered in a DRM license to a MediaDrm key session. */
    WIDEVINE
}
