package app.drm2

/**
 * The Widevine-backed DRM session code the MSL crypto contexts work through (DrmSessionManager,
 * concretely the LicenseSession that DrmBackendHolder holds).
 */
interface DrmBackend
