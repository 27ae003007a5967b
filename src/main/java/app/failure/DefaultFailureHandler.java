package app.failure;

import app.msl.tokens.MasterToken;

import context.ContextBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's token rules: master tokens are never revoked here; a non-replayable id is accepted
 * once per master token serial, only when it is newer than the last accepted one (counting with
 * wrap-around at 2^53) and at most 65536 ahead of it.
 */
public class DefaultFailureHandler implements processing.FailureHandler {
    public static final long MAX_WINDOW = 65536L;

    private final Map<Long, Long> largest = new HashMap<>();

    @Override
    public boolean isMasterTokenRevoked(final ContextBase context, final tokens.ProcessorConfig masterToken) {
        return false;
    }

    @Override
    public synchronized boolean acceptNonReplayableId(final ContextBase context, final tokens.ProcessorConfig masterToken, final long id) {
        if (id < 0 || id > MasterToken.MAX_LONG_VALUE) {
            return false;
        }
        final Long last = largest.get(masterToken.serialNumber);
        if (last != null) {
            long ahead = id - last;
            if (ahead <= -MasterToken.MAX_LONG_VALUE / 2) {
                ahead += MasterToken.MAX_LONG_VALUE;
            }
            if (ahead <= 0 || ahead > MAX_WINDOW) {
                return false;
            }
        }
        largest.put(masterToken.serialNumber, id);
        return true;
    }
}
