package app.drm2;

/**
 * Where a device fingerprint gets its raw identity from: an identifying token (the DRM system id)
 * and the device's unique bytes (DeviceFingerprint reads both).
 */
public abstract class RawSource {
    public String token;
    public byte[] bytes;
}
