package app.device

import app.drm2.DrmErrorHandler
import com.netflix.mediaclient.StatusCode

/** Logs a DRM error event through the handler the agent was given (DrmErrorHandler.logError). */
internal fun DrmErrorHandler.logError(statusCode: StatusCode, throwable: Throwable?) =
    DrmErrorHandler.logError(statusCode, throwable)
