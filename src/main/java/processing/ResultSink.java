package processing;

/**
 * The user id token as a header dump reads it: its serial number (message id), expiration
 * (renewal window / not-before) and the master serial number it is bound to (nonce).
 */
public class ResultSink extends token.ResultSink {
    public final long timestampNonce;
    public final long notBefore;
    public final long messageId;
    public final long creationTime;
    public final long renewalWindow;

    public ResultSink(final long serialNumber, final long masterSerialNumber, final long expiration) {
        super(serialNumber, masterSerialNumber, expiration);
        this.timestampNonce = masterSerialNumber;
        this.notBefore = expiration;
        this.messageId = serialNumber;
        this.creationTime = expiration;
        this.renewalWindow = expiration;
    }
}
