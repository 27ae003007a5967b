package app.msl.credentials;

/** Where an MSL credential came from (reported with MSL errors). */
public enum CredentialSource {
    /** Derived from the device's DRM identity. */
    DEVICE,
    /** Provisioned earlier and kept in the app's preferences. */
    STORED
}
