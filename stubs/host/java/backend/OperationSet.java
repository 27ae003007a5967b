package backend;

/**
 * The operations one area of the backend stand-in answers. Each area keeps its own file in this
 * package, a public class with a no-argument constructor whose name ends in "Operations"
 * (e.g. TransportOperations); {@link BackendServer} finds and installs them all when it starts.
 */
public interface OperationSet {
    void install(BackendServer server);
}
