package userauth;

/**
 * The factory of one user authentication scheme; factories sort by scheme name (a context hands
 * them out as a sorted set).
 */
public abstract class UserAuthFactory implements Comparable<UserAuthFactory> {
    public final UserAuthScheme scheme;

    protected UserAuthFactory(final UserAuthScheme scheme) {
        this.scheme = scheme;
    }

    @Override
    public int compareTo(final UserAuthFactory other) {
        return scheme.name.compareTo(other.scheme.name);
    }
}
