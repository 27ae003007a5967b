package app.hashing;

import digest.Digest;

/** The hash of the counter-mode key expansion (SHA-1). */
public class HashEngine extends Digest {
    public HashEngine() {
        super();
    }
}
