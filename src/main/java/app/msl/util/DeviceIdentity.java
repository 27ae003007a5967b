package app.msl.util;

/** The identity the device authenticates to the MSL server with: its device id (ESN). */
public final class DeviceIdentity {
    public final String identity;

    public DeviceIdentity(final String identity) {
        this.identity = identity;
    }

    @Override
    public String toString() {
        return "DeviceIdentity{" + identity + "}";
    }
}
