package drm

/** The DRM/MSL agent as the sign-in handlers name it (they re-key its session for the profile). */
typealias DrmAgentImpl = app.drm.MslAgent
