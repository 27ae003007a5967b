package app.mediadrm

/** The lock under which the SDK creates its MediaDrm instances (one creation at a time). */
object MediaDrmProvider
