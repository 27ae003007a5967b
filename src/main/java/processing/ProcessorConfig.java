package processing;

import app.msl.codec.MslHeader;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslException;
import context.ContextBase;

/**
 * The master token as a header dump reads it: the message-id, time and sequence fields the dump
 * writes are the token's serial number, renewal window / expiration and sequence number.
 */
public class ProcessorConfig extends token.ProcessorConfig {
    public final String keyRequestData;
    public final String zalsaNiaData;
    public final long creationTime;
    public final long messageId;
    public final long notBefore;
    public final long issuedSequence;
    public final long previousSequence;
    public final long lastSequence;

    public ProcessorConfig(final ContextBase context, final long serialNumber, final long sequenceNumber, final long renewalWindow, final long expiration, final String identity) {
        super(context, serialNumber, sequenceNumber, renewalWindow, expiration, identity);
        this.keyRequestData = identity;
        this.zalsaNiaData = identity;
        this.creationTime = renewalWindow;
        this.messageId = serialNumber;
        this.notBefore = expiration;
        this.issuedSequence = sequenceNumber;
        this.previousSequence = sequenceNumber == 0 ? app.msl.tokens.MasterToken.MAX_LONG_VALUE : sequenceNumber - 1;
        this.lastSequence = sequenceNumber;
    }

    public ProcessorConfig(final ContextBase context, final MslHeader object) throws MslEncodingException, MslException {
        this(new token.ProcessorConfig(context, object));
    }

    private ProcessorConfig(final token.ProcessorConfig parsed) {
        this(parsed.context, parsed.serialNumber, parsed.sequenceNumber, parsed.renewalWindow, parsed.expiration, parsed.identity);
    }
}
