package app.drm2

/** The license session the device-auth agent made (DrmTracker sets it); the MSL DRM code uses it. */
object LicenseSessionHolder {
    @JvmField
    @Volatile
    var instance: LicenseSession? = null
}
