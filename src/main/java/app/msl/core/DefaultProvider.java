package app.msl.core;

import java.security.SecureRandom;

/** The MSL client's source of randomness and time. */
public class DefaultProvider {
    private final SecureRandom random = new SecureRandom();

    public SecureRandom random() {
        return random;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
