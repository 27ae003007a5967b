package app.drm2;

/** A {@link RawSource} backed by the device's DRM: DrmSession builds the device identity from it. */
public abstract class KeyProvider extends RawSource {
}
