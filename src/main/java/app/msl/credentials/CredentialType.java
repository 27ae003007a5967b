package app.msl.credentials;

/** Which of the device's MSL keys a credential is. */
public enum CredentialType {
    PRIMARY,
    SECONDARY
}
