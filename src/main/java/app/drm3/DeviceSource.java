package app.drm3;

/** Marks a source of device identity (DeviceIdentity; SecureConfigStore keeps one). */
public interface DeviceSource {
}
