package app.provisioning

import android.media.MediaDrm

/**
 * A device-provisioning request of MediaDrm, read once: the request bytes and the provisioning
 * server's address the device gave with them. [kind] tells which DRM code made it.
 */
class ProvisionRequestHolder(request: MediaDrm.ProvisionRequest, @JvmField val kind: Int) {
    @JvmField
    val data: ByteArray = request.data

    @JvmField
    val url: String = request.defaultUrl ?: ""
}
