package digest;

/** The hash of the device-config key derivation (SHA-1). */
public final class HashDigest extends Digest {
    public HashDigest() {
        super();
    }
}
