package app.drm2

import app.status2.BaseStatus

/** Maps a failure of the DRM code to the status it is reported with. */
interface DrmErrorListener {
    fun mapException(th: Throwable): BaseStatus
}
