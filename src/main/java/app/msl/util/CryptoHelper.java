package app.msl.util;

import app.msl.crypto.SymmetricCryptoContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the crypto context of a pre-shared credential: the AES key and the HMAC key are derived
 * from the credential's value with SHA-256 under distinct labels.
 */
public final class CryptoHelper {
    private final SecureRandom random = new SecureRandom();

    public SymmetricCryptoContext createContext(final String identity, final String credential) {
        final byte[] aes = Arrays.copyOf(derive("enc", credential), 16);
        final byte[] hmac = derive("hmac", credential);
        return new SymmetricCryptoContext(identity, new SecretKeySpec(aes, "AES"), new SecretKeySpec(hmac, "HmacSHA256"), random);
    }

    static byte[] derive(final String label, final String credential) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(label.getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0);
            digest.update(credential.getBytes(StandardCharsets.UTF_8));
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
