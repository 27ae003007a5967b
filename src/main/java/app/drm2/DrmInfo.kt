package app.drm2

/** Version of the DRM session scheme (DrmSessionManager.schemeVersion) the MSL crypto checks against. */
object DrmInfo {
    @JvmField
    var version: Int = 1
}
