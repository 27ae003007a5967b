package token;

import app.msl.codec.MslHeader;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslException;
import context.ContextBase;

/** The master token as the token store keeps it (see {@link tokens.ProcessorConfig}). */
public class ProcessorConfig extends app.token.ProcessorConfig {
    public ProcessorConfig(final ContextBase context, final long serialNumber, final long sequenceNumber, final long renewalWindow, final long expiration, final String identity) {
        super(context, serialNumber, sequenceNumber, renewalWindow, expiration, identity);
    }

    public ProcessorConfig(final ContextBase context, final MslHeader object) throws MslEncodingException, MslException {
        super(context, object);
    }
}
