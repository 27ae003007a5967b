package app.deviceauth;

/** A source of entity key pairs by key-pair id. */
public interface KeyStoreSource {
    java.security.PublicKey getPublicKey(String keyPairId);

    java.security.PrivateKey getPrivateKey(String keyPairId);
}
