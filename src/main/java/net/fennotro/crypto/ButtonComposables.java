package net.fennotro.crypto;

/**
 * The version of a ciphertext envelope: KEY_ID envelopes name the key that encrypted them,
 * CIPHER_SPEC envelopes name the cipher specification instead.
 */
public enum ButtonComposables {
    KEY_ID(1),
    CIPHER_SPEC(2);

    public final int version;

    ButtonComposables(final int version) {
        this.version = version;
    }

    public static ButtonComposables fromVersion(final int version) {
        for (final ButtonComposables value : values()) {
            if (value.version == version) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown envelope version " + version);
    }
}
