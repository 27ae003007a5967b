package app.drm2;

/** Log tag and empty result of the DRM session code, for Java callers (the same values as DrmSessionManager's). */
public final class DrmSessionBase {
    public static final String tag = StringDecoder.decode("");
    public static final byte[] EMPTY_BYTES = new byte[0];

    private DrmSessionBase() {
    }
}
