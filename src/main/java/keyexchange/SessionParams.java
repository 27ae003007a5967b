package keyexchange;

/**
 * The key response data of a Widevine key exchange: the ids of the session's encryption and HMAC
 * keys and the license (key response) that carries them.
 */
public final class SessionParams {
    public final byte[] encryptionKeyId;
    public final byte[] hmacKeyId;
    public final byte[] keyResponseData;

    public SessionParams(final byte[] encryptionKeyId, final byte[] hmacKeyId, final byte[] keyResponseData) {
        this.encryptionKeyId = encryptionKeyId;
        this.hmacKeyId = hmacKeyId;
        this.keyResponseData = keyResponseData;
    }
}
