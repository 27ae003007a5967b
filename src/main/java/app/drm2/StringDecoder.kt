package app.drm2

/** The string decoder of the DRM session code; the fragment's strings are stored plain, so it hands its input back. */
object StringDecoder {
    @JvmStatic
    fun decode(value: String): String = value
}
