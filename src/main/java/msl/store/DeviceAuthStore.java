package msl.store;

/**
 * The device's RSA key pairs by key-pair id, as the MSL context's RSA entity authentication reads
 * them (a device provisioned with pre-shared keys holds none: RSA authentication then reports the
 * public key missing).
 */
public final class DeviceAuthStore extends AsymmetricKeyStore {
}
