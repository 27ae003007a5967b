package app.mediadrm

import java.util.UUID

/** The wrapper for API level 28 and later, where MediaDrm is closed with close(). */
class ModernMediaDrmWrapper(uuid: UUID) : MediaDrmWrapper(uuid) {
    override fun close() {
        mediaDrm.close()
    }
}
