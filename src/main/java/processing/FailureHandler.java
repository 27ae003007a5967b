package processing;

/** The token rules as the client MSL context names them (see {@link app.failure.FailureHandler}). */
public interface FailureHandler extends app.failure.FailureHandler {
}
