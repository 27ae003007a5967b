/*
 * Immutable pair of a system id and a device id with value equality. Its text form comes from
 * DrmInfoFormatter.describe, so printing an instance gives the same format that DrmSession stores
 * as the identity description.
 */
package app.drm3;

import java.util.Objects;

public final class DeviceIdentity2 {
    public final String systemId;
    public final String deviceId;

    public DeviceIdentity2(String systemId, String deviceId) {
        this.systemId = systemId;
        this.deviceId = deviceId;
    }

    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        // Only the exact class matches, not a subclass; both fields go through Objects.equals, so
        // a null field equals only a null field.
        if (obj != null && DeviceIdentity2.class == obj.getClass()) {
            DeviceIdentity2 deviceIdentity2 = (DeviceIdentity2) obj;
            if (!Objects.equals(this.systemId, deviceIdentity2.systemId) || !Objects.equals(this.deviceId, deviceIdentity2.deviceId)) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    public final int hashCode() {
        // A constant false is hashed ahead of both fields; it is the same for every instance, so
        // equal objects still get equal hashes.
        return Objects.hash(new Object[]{Boolean.valueOf(false), this.systemId, this.deviceId});
    }

    public final String toString() {
        return DrmInfoFormatter.describe(this);
    }
}
