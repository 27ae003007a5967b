package app.drm4;

/**
 * A key request waiting for the MSL server's key response: the key session it was made in and the
 * key id the response is expected to carry (null when any will do).
 */
public class SessionCallback implements keyexchange.KeyRequest {
    public final KeySession keySession;
    public final byte[] expectedKeyId;

    public SessionCallback(KeySession keySession, byte[] expectedKeyId) {
        this.keySession = keySession;
        this.expectedKeyId = expectedKeyId;
    }
}
