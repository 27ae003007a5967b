package app.msg;

import app.deviceauth.PayloadConfig;
import app.token.ProcessorConfig;
import app.token.ResultSink;

/**
 * What an MSL message is sent for: the MSL context, the master token that protects it, the user's
 * id token and the device's ESN.
 */
public final class RequestContext {
    public final PayloadConfig context;
    public final ProcessorConfig masterToken;
    public final ResultSink userIdToken;
    public final String esn;

    public RequestContext(final PayloadConfig context, final ProcessorConfig masterToken, final ResultSink userIdToken, final String esn) {
        this.context = context;
        this.masterToken = masterToken;
        this.userIdToken = userIdToken;
        this.esn = esn;
    }
}
