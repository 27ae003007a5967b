package msl.store;

import app.deviceauth.KeyStoreSource;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

/** In-memory entity key pairs by key-pair id (guarded by this store). */
public class AsymmetricKeyStore implements KeyStoreSource {
    public final Map<String, PublicKey> publicKeys = new HashMap<>();
    public final Map<String, PrivateKey> privateKeys = new HashMap<>();

    /** Stores the key pair's halves; a null half is not stored. */
    public synchronized void addKeys(final String keyPairId, final PublicKey publicKey, final PrivateKey privateKey) {
        if (publicKey != null) {
            this.publicKeys.put(keyPairId, publicKey);
        }
        if (privateKey != null) {
            this.privateKeys.put(keyPairId, privateKey);
        }
    }

    @Override
    public synchronized PublicKey getPublicKey(final String keyPairId) {
        return this.publicKeys.get(keyPairId);
    }

    @Override
    public synchronized PrivateKey getPrivateKey(final String keyPairId) {
        return this.privateKeys.get(keyPairId);
    }
}
