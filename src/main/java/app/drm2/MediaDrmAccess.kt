package app.drm2

import android.media.MediaDrm
import app.mediadrm.MediaDrmWrapper

/**
 * The MediaDrm of a session manager's wrapper. The wrapper is made in the manager's constructor
 * (initDrm), so it is there whenever a license session uses it.
 */
internal val MediaDrmWrapper?.mediaDrm: MediaDrm
    get() = checkNotNull(this) { "MediaDrm is not initialised" }.mediaDrm
