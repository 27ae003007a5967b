package app.errors

/** Keys the DRM error handling keeps in the SDK's preferences. */
object DrmErrorHandlerCompanion {
    /** The last MSL/DRM start failure; removed once the MSL agent starts cleanly. */
    @JvmField
    val PREFERENCE_KEY: String = "nf_drm_last_start_failure"
}
