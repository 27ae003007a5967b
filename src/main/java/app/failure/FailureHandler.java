package app.failure;

import context.ContextBase;

/**
 * The token rules of an MSL context: whether a master token was revoked and whether a
 * non-replayable message id is accepted under it.
 */
public interface FailureHandler {
    boolean isMasterTokenRevoked(ContextBase context, tokens.ProcessorConfig masterToken);

    boolean acceptNonReplayableId(ContextBase context, tokens.ProcessorConfig masterToken, long nonReplayableId);
}
