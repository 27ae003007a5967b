package app.drm2

/** The DRM backend (the license session) the MSL crypto contexts restore their keys with. */
object DrmBackendHolder {
    @JvmField
    val uninitializedMessage = "DRM backend is not initialised"

    @JvmField
    @Volatile
    var backend: DrmBackend? = null
}
