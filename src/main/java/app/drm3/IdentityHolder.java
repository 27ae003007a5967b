package app.drm3;

/** Holds the device identity of the running platform (set by the user agent at its start). */
public final class IdentityHolder {
    public volatile DeviceIdentity identity;
}
