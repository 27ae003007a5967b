package app.drm2

import android.media.NotProvisionedException
import android.media.ResourceBusyException
import app.drm4.CryptoRequest
import app.drm4.KeySession

/** The crypto operations a DRM session manager offers over MediaDrm crypto sessions. */
interface DrmSession : DrmBackend {
    /** Encrypts [data] (padded to whole blocks) with the key [request] of [keySession]; null on failure. */
    fun encrypt(keySession: KeySession?, request: CryptoRequest?, data: ByteArray?, iv: ByteArray?): ByteArray?

    /** Decrypts [data] and removes the padding; null on failure. */
    fun decrypt2(keySession: KeySession?, request: CryptoRequest?, data: ByteArray?, iv: ByteArray?): ByteArray?

    /** When [error] is a MediaDrm reset, makes a new MediaDrm and forgets the old sessions; true if it did. */
    fun recoverFromReset(error: Throwable?): Boolean

    /** Checks that the offline keys of [keySession] can still be restored; returns it. */
    @Throws(NotProvisionedException::class, ResourceBusyException::class)
    fun restoreOfflineKeys(keySession: KeySession?): KeySession?
}
