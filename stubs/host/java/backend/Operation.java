package backend;

/**
 * One GraphQL operation of the backend stand-in (see {@link BackendServer}): it answers the
 * operation's "data" object (maps, lists, strings, numbers, booleans, null) from the call's
 * variables and the stand-in's {@link BackendStore}, or throws {@link GraphQlError} for an answer
 * that carries GraphQL errors instead.
 */
public interface Operation {
    Object answer(GraphQlCall call) throws GraphQlError;
}
