package msl.header;

import app.msg.RequestContext;
import mslrequest.MslMessageSpec;

/**
 * The message an MSL request sends, with what it is sent for ({@link RequestContext}: the MSL
 * context, master token, user id token and ESN).
 */
public final class RequestHeader extends MslMessageSpec {
    public final RequestContext requestContext;

    public RequestHeader(final byte[] body, final String userToken, final RequestContext requestContext, final boolean includeTokens, final boolean nonReplayable) {
        super(body, userToken, null, includeTokens, nonReplayable);
        this.requestContext = requestContext;
    }
}
