package token;

import app.msl.codec.MslHeader;
import com.netflix.msl.MslException;

/** The user id token as the token store keeps it (see {@link app.token.ResultSink}). */
public class ResultSink extends app.token.ResultSink {
    public ResultSink(final long serialNumber, final long masterSerialNumber, final long expiration) {
        super(serialNumber, masterSerialNumber, expiration);
    }

    public ResultSink(final MslHeader object) throws MslException {
        super(object);
    }
}
