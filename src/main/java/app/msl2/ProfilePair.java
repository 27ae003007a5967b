/*
 * Keeps a fetch progress step and a provision task together in final fields set once.
 */
package app.msl2;

public final class ProfilePair {
    public final FetchProgressStep first;
    public final ProvisionTask second;

    public ProfilePair(final FetchProgressStep first, final ProvisionTask second) {
        this.first = first;
        this.second = second;
    }
}
