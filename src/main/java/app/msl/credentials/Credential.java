package app.msl.credentials;

/** One MSL key credential of the device: which key, its value and where it came from. */
public final class Credential {
    public final CredentialType type;
    public final String value;
    public final CredentialSource source;

    public Credential(final CredentialType type, final String value, final CredentialSource source) {
        this.type = type;
        this.value = value;
        this.source = source;
    }

    @Override
    public String toString() {
        return "Credential{" + type + " from " + source + "}";
    }
}
