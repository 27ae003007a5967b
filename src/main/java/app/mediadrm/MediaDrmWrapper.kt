package app.mediadrm

import android.media.MediaDrm
import java.util.UUID

/**
 * Owns one [MediaDrm] of a DRM scheme (Widevine for the SDK) and releases it on [close]. Creating
 * it throws UnsupportedSchemeException when the device has no plugin for the scheme.
 */
open class MediaDrmWrapper(@JvmField val uuid: UUID) {
    @JvmField
    val mediaDrm: MediaDrm = MediaDrm(uuid)

    /** Releases the MediaDrm (API levels before 28 only have release()). */
    open fun close() {
        @Suppress("DEPRECATION")
        mediaDrm.release()
    }

    companion object {
        /** Lets sessions of this MediaDrm share keys (set once, before sessions are opened). */
        const val PROPERTY_KEY = "sessionSharing"
        const val PROPERTY_VALUE = "enable"

        /** The algorithms of the MSL crypto sessions (the ones MediaDrm.CryptoSession supports). */
        const val CIPHER_ALGORITHM = "AES/CBC/NoPadding"
        const val MAC_ALGORITHM = "HmacSHA256"

        /** Init data type of the key requests (ISO common encryption). */
        const val MIME_TYPE = "cenc"
    }
}
