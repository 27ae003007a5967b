/*
 * Manages platform MediaDrm sessions for license key sessions. It opens a session per KeySession,
 * restores stored keys into it, caches a crypto session per session id, and uses that crypto
 * session to encrypt and decrypt. encrypt and decrypt2 go through getCryptoSession, which calls
 * restoreSession to open the session, restore keys and record the KeySession in activeSessions;
 * addAndTrimSessions then closes all but the two newest. closeSession and discardSession undo this
 * and keep openSessionCount and sessionsById in step. sessionState's IDLE or RELEASING value also
 * picks the status code when a restore fails, and recoverFromReset rebuilds the wrapper after a
 * MediaDrmResetException and forgets every session.
 */
package app.drm2

import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.media.ResourceBusyException
import android.media.UnsupportedSchemeException
import app.device.ErrorReporter
import app.drm4.CryptoRequest
import app.drm4.KeySession
import app.drm4.SessionCallback
import app.format.ByteFormatter
import app.mediadrm.MediaDrmEventListener
import app.mediadrm.MediaDrmProvider
import app.mediadrm.MediaDrmWrapper
import app.mediadrm.ModernMediaDrmWrapper
import app.network.MultiHandler
import app.status2.ActivityLifecycleTracker
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.util.ByteUtils
import com.netflix.mediaclient.util.DeviceInfo
import com.netflix.msl.client.error.RestoreKeyFailedException
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * This class is an abstraction of [MediaDrm] which handles session management.
 */
@Suppress("TooManyFunctions")
abstract class DrmSessionManager(
    @JvmField val drmHost: ErrorReporter,
    activityTracker: ActivityLifecycleTracker,
    @JvmField val deviceAuthAgent: DeviceAuthAgent,
    @JvmField val errorReporter: DrmErrorListener,
    ) : DrmSession {
    /**
     * Current MediaDrm wrapper; replaced by initDrm on construction, on lazy re-init in
     * restoreSession and in recoverFromReset. Most operations do nothing or return null while it
     * is null.
     */
    @JvmField
    var drmWrapper: MediaDrmWrapper? = null
    /**
     * Held for the session owner; nothing in this class reads or writes it.
     */
    @JvmField
    var callback: SessionCallback? = null
    /**
     * Number of MediaDrm sessions opened by restoreSession and not yet closed. It is incremented
     * there, decremented in closeSession and reset to zero on reset recovery. The temporary
     * session in restoreOfflineKeys is not counted.
     */
    @JvmField
    val openSessionCount = AtomicInteger()
    /**
     * Key sessions with an open MediaDrm session, oldest first. addAndTrimSessions keeps at most
     * two, and callers lock on the list itself.
     */
    @JvmField
    val activeSessions = ArrayList<KeySession?>()
    /**
     * Second list of key sessions that is only cleared, searched and removed from here; it is
     * locked on itself like activeSessions.
     */
    @JvmField
    val pendingSessions = ArrayList<KeySession?>()
    /**
     * Cached crypto sessions by session id. ByteArray keys match by array instance, not contents,
     * so lookups and removals must pass the same array object stored in KeySession.sessionId.
     */
    @JvmField
    val sessionsById: MutableMap<ByteArray, ManagedAgent?> = Collections.synchronizedMap(HashMap())
    @JvmField
    val schemeVersion = 1
    /**
     * Holds the IDLE or RELEASING state and the queued key sessions that releaseAllSessions
     * restores.
     */
    @JvmField
    val sessionState: FetchProgressStep

    /**
     * Property initializers run before this block, so the lists and map already exist. initDrm
     * casts this to LicenseSession, so a subclass that is not one fails construction here.
     */
    init {
        // tag is a companion field, so each construction overwrites the one value shared by all
        // instances.
        tag = StringDecoder.decode("")
        sessionState = FetchProgressStep(activityTracker)
        initDrm()
        // Dumps platform properties only in debug builds; any failure while reading them is logged
        // and does not stop construction.
        if (Log.isDebugEnabled && drmWrapper != null) {
            try {
                Log.debug(tag, StringBuilder(StringDecoder.decode("")).append(drmWrapper!!.mediaDrm.getPropertyString(StringDecoder.decode(""))).toString())
                Log.debug(tag, StringBuilder(StringDecoder.decode("")).append(drmWrapper!!.mediaDrm.getPropertyString(StringDecoder.decode(""))).toString())
                Log.debug(tag, StringBuilder(StringDecoder.decode("")).append(drmWrapper!!.mediaDrm.getPropertyString(StringDecoder.decode(""))).toString())
                Log.debug(tag, StringBuilder(StringDecoder.decode("")).append(drmWrapper!!.mediaDrm.getPropertyByteArray(StringDecoder.decode("")).contentToString()).toString())
                Log.debug(tag, StringBuilder(StringDecoder.decode("")).append(drmWrapper!!.mediaDrm.getPropertyString(StringDecoder.decode(""))).toString())
                Log.debug(tag, StringBuilder(StringDecoder.decode("")).append(drmWrapper!!.mediaDrm.getPropertyString(StringDecoder.decode(""))).toString())
                Log.debug(tag, StringBuilder(StringDecoder.decode("")).append(drmWrapper!!.mediaDrm.getPropertyString(StringDecoder.decode(""))).toString())
                Log.verbose(tag, StringBuilder(StringDecoder.decode("")).append(drmWrapper!!.mediaDrm.getPropertyByteArray(StringDecoder.decode(""))
                        .contentToString()).toString())
            } catch (throwable: Throwable) {
                Log.error(tag, StringDecoder.decode(""), throwable)
            }
        }
        Log.debug(tag, StringDecoder.decode(""))
        // Brings the counter and lists to a known empty state before first use.
        openSessionCount.set(0)
        activeSessions.clear()
        pendingSessions.clear()
    }

    /**
     * Opens a [MediaDrm] session for the given key session and restores its keys into it,
     * unless the key session already has an open session.
     */
    fun restoreSession(keySession: KeySession) {
        // Lazily recreates the wrapper if it is missing. Only UnsupportedSchemeException is
        // absorbed here, by logging and returning with the key session still unopened; other
        // initDrm failures propagate to the caller.
        if (drmWrapper == null) {
            Log.warn(tag, StringDecoder.decode(""))
            try {
                initDrm()
                if (drmWrapper == null) {
                    throw UnsupportedSchemeException(StringDecoder.decode(""))
                }
            } catch (unsupportedSchemeException: UnsupportedSchemeException) {
                Log.error(tag, StringDecoder.decode(""), unsupportedSchemeException)
                val statusCode = StatusCode.DRM_SCHEME_UNSUPPORTED
                DrmErrorHandler.logError(statusCode, unsupportedSchemeException)
                return
            }
        }
        // Does nothing when the key session already has an id or has no request to restore from,
        // so repeated calls with the same KeySession are cheap.
        if (keySession.sessionId == null) {
            if (keySession.request != null) {
                try {
                    // The id is set before restoreKeys runs, so if restoring fails, discardSession
                    // can still close this half-opened session.
                    keySession.sessionId = drmWrapper!!.mediaDrm.openSession()
                    openSessionCount.incrementAndGet()
                    if (Log.isDebugEnabled) {
                        Log.debug(tag, StringBuilder(StringDecoder.decode("")).append(keySession).toString())
                    }
                    drmWrapper!!.mediaDrm.restoreKeys(keySession.sessionId!!, keySession.request!!.keyId)
                    if (Log.isDebugEnabled) {
                        Log.debug(tag, StringBuilder(StringDecoder.decode("")).append(keySession.request).toString())
                    }
                } catch (error: Throwable) {
                    // Cleanup errors are only logged so that the original restore failure is the
                    // one converted and thrown.
                    Log.error(tag, StringDecoder.decode(""), error)
                    try {
                        discardSession(keySession)
                    } catch (discardError: Throwable) {
                        Log.error(tag, StringDecoder.decode(""), discardError)
                    }
                    throw handleRestoreError(error)
                }
                // A successful restore returns the state to IDLE and registers the session, which
                // may close the oldest active session.
                sessionState.state = ButtonSize.IDLE
                addAndTrimSessions(keySession, activeSessions, StringDecoder.decode(""))
            }
        }
    }

    /**
     * Builds the RestoreKeyFailedException thrown by restoreSession and picks its status from the
     * current state. IDLE and RELEASING have fixed codes; any other state asks errorReporter to
     * map the exception, which requires errorReporter to be a DrmErrorHandler or the cast throws.
     * The exception is returned rather than thrown here so the caller controls the throw.
     */
    fun handleRestoreError(cause: Throwable): RestoreKeyFailedException {
        val restoreKeyFailedException = RestoreKeyFailedException(StringBuilder(StringDecoder.decode("")).append(sessionState.state.name).toString(), cause)
        val statusCode: StatusCode = when (sessionState.state) {
            ButtonSize.IDLE ->                 StatusCode.DRM_RESTORE_FAILED_IDLE
            ButtonSize.RELEASING ->
                StatusCode.DRM_RESTORE_FAILED_RELEASING
            else ->
                (errorReporter as DrmErrorHandler).mapException(restoreKeyFailedException).statusCode
        }
        DrmErrorHandler.logError(statusCode, restoreKeyFailedException)
        return restoreKeyFailedException
    }

    /**
     * Add a new active session and close and release the excess
     */
    fun addAndTrimSessions(
        keySession: KeySession,
        list: ArrayList<KeySession?>,
        label: String,
    ) {
        // Holding the list lock across add and trim keeps concurrent adds from each seeing a stale
        // size.
        synchronized(list) {
            val added = list.add(keySession)
            // Keeps the two newest entries. For example, a list holding 2 grows to 3, excess is 1
            // and the entry at index 0 is closed. With 1 or 2 entries, excess is 0 or less and the
            // loop does not run.
            val excess = list.size - 2
            if (Log.isDebugEnabled) {
                Log.debug(
                    tag,
                    StringDecoder.decode(""),
                    ByteUtils.toHex(keySession.sessionId),
                    label,
                    added,
                    excess
                )
            }
            for (index in 0 until excess) {
                val removed = list.removeAt(0)
                // Null entries or entries without an id are dropped from the list without any
                // close call.
                if (removed != null) {
                    if (removed.sessionId != null) {
                        if (Log.isDebugEnabled) {
                            Log.debug(tag, StringDecoder.decode(""), removed, index)
                        }
                        closeSession(removed.sessionId!!)
                        // Clearing the id makes a later getCryptoSession on this KeySession reopen
                        // and restore it instead of using a closed session.
                        removed.sessionId = null
                    }
                }
            }
        }
    }

    /**
     * Remove a session from internal data structures.
     */
    fun removeSessionFromLists(keySession: KeySession?, sessionId: ByteArray?) {
        // sessionId is used only for logging; removal from both lists compares the KeySession
        // itself.
        if (keySession == null) {
            Log.warn(tag, StringDecoder.decode(""))
            return
        }
        val hex: String?
        if (Log.isDebugEnabled) {
            hex = ByteUtils.toHex(sessionId)
        } else hex = null

        val removedActive = synchronized(activeSessions) {activeSessions.remove(keySession) }
        if (Log.isDebugEnabled) {
            Log.debug(tag, StringDecoder.decode(""), hex, removedActive, activeSessions.size)
        }
        val removedPending = synchronized(pendingSessions) {pendingSessions.remove(keySession) }
        if (Log.isDebugEnabled) {
            Log.debug(tag, StringDecoder.decode(""), hex, removedPending, pendingSessions.size)
        }
    }

    /**
     * Close the session with the given id and clean up related state;
     *
     * @param sessionId the ID of the session to be closed.
     */
    fun closeSession(sessionId: ByteArray) {
        // Every failure is swallowed, so callers such as addAndTrimSessions and discardSession
        // always continue their cleanup.
        try {
            val wrapper = drmWrapper
            if (wrapper != null) {
                try {
                    // IllegalStateException from an already closed session is ignored, and the
                    // counter is still decremented below.
                    wrapper.mediaDrm.closeSession(sessionId)
                } catch (ignored: IllegalStateException) {
                }
            }
            val remaining = openSessionCount.decrementAndGet()
            // Drops the cached crypto session so a later getCryptoSession cannot return one bound
            // to the closed session.
            val found = sessionsById.remove(sessionId) != null
            if (Log.isDebugEnabled) {
                Log.debug(
                    tag,
                    StringDecoder.decode(""),
                    found,
                    ByteUtils.toHex(sessionId),
                    remaining
                )
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Returns null when no crypto session can be obtained, when request is null, or when
     * encryption throws. Null data or iv also ends up in the catch through the !! checks.
     */
    override fun encrypt(keySession: KeySession?, request: CryptoRequest?, data: ByteArray?, iv: ByteArray?): ByteArray? {
        val multiHandler = getCryptoSession(keySession)
        if (multiHandler == null) {
            Log.warn(tag, StringDecoder.decode(""))
            return null
        }
        if (request == null) {
            Log.warn(tag, StringDecoder.decode(""))
            return null
        }
        return try {
            val keyId = request.keyId
            val length = data!!.size
            val cryptoSession = multiHandler.target as MediaDrm.CryptoSession
            // Up to 16384 bytes are padded and encrypted in one call.
            if (length <= 16384) {
                cryptoSession.encrypt(keyId, ByteUtils.pad(data), iv!!)
            } else {
                // Larger payloads are encrypted in 16384-byte chunks, each chained with the
                // last cipher block of the previous one as IV; only the tail is padded.
                Log.warn(tag, StringDecoder.decode(""))
                // The output buffer holds the length rounded down to a 16-byte multiple plus one
                // block. For 40000 bytes that is 2500*16+16 = 40016.
                val output = ByteArray(length / 16 * 16 + 16)
                var offset = 0
                var chainIv = iv
                while (true) {
                    val nextOffset = offset + 16384
                    // Each full chunk is sent unpadded. Reading bytes 16368..16384 for the next IV
                    // assumes each chunk's ciphertext is at least 16384 bytes long.
                    val chunk = cryptoSession.encrypt(
                        keyId,
                        data.copyOfRange(offset, nextOffset),
                        chainIv!!
                    )
                    val lastBlock = chunk.copyOfRange(16368, 16384)
                    System.arraycopy(chunk, 0, output, offset, 16384)
                    // For 40000 bytes: after the first chunk remaining is 23616, so the loop
                    // continues at offset 16384. After the second, remaining is 7232, so those
                    // bytes are padded, encrypted and copied to offset 32768.
                    val remaining = length - nextOffset
                    if (remaining <= 16384) {
                        // When the length is an exact multiple of 16384, remaining reaches 0 and
                        // no tail call is made.
                        if (remaining > 0) {
                            if (Log.isDebugEnabled) {
                                Log.debug(
                                    tag,
                                    StringDecoder.decode("") + nextOffset + StringDecoder.decode("") + remaining
                                )
                            }
                            val tail = cryptoSession.encrypt(
                                keyId,
                                ByteUtils.pad(data.copyOfRange(nextOffset, length)),
                                lastBlock
                            )
                            System.arraycopy(tail, 0, output, nextOffset, tail.size)
                        }
                        break
                    } else {
                        if ((guardValue xor 0x21f9) != 0) {
                            while (guardValue + 117 != 16) {
                            }
                            while (true) {
                                guardValue *= 90
                            }
                        }
                        offset = nextOffset
                        chainIv = lastBlock
                    }
                }
                output
            }
        } catch (error: Throwable) {
            Log.error(tag, StringDecoder.decode(""), error)
            val statusCode = StatusCode.DRM_ENCRYPT_FAILED
            DrmErrorHandler.logError(statusCode, error)
            null
        }
    }

    /**
     * Mirrors encrypt with a single decrypt call and no chunking. Padding is stripped from the
     * result, and any failure, including null data or iv, is logged with DRM_DECRYPT_FAILED and
     * returns null.
     */
    override fun decrypt2(keySession: KeySession?, request: CryptoRequest?, data: ByteArray?, iv: ByteArray?): ByteArray? {
        val cryptoSession = getCryptoSession(keySession)
        if (cryptoSession == null) {
            Log.warn(tag, StringDecoder.decode(""))
            return null
        }
        if (request == null) {
            Log.warn(tag, StringDecoder.decode(""))
            return null
        }
        return try {
            val decrypted =
                (cryptoSession.target as MediaDrm.CryptoSession).decrypt(request.keyId, data!!, iv!!)
            ByteUtils.unpad(decrypted)
        } catch (error: Throwable) {
            Log.error(tag, StringDecoder.decode(""), error)
            val statusCode = StatusCode.DRM_DECRYPT_FAILED
            DrmErrorHandler.logError(statusCode, error)
            null
        }
    }

    /**
     * Initialize the internal [MediaDrm] component used to restore DRM licenses.
     */
    fun initDrm() {
        // Creation is serialized on the provider class so two managers do not construct MediaDrm
        // instances at the same time. The wrapper type depends on the SDK level.
        val uuid = LicenseSession.drmSchemeUuid
        val wrapper = synchronized(MediaDrmProvider::class.java) {
            if (DeviceInfo.getSdkVersion() < 28) {
                MediaDrmWrapper(uuid)
            } else {
                ModernMediaDrmWrapper(uuid)
            }
        }
        drmWrapper = wrapper
        // Platform DRM events for this instance are routed to a listener that holds both the
        // wrapper and this manager.
        val listener = MediaDrmEventListener(wrapper, this)
        wrapper.mediaDrm.setOnEventListener(listener)
        val licenseSession = (this as LicenseSession)
        Log.debug(StringDecoder.decode(""), StringDecoder.decode(""))
        // Reads the wrapper back through the LicenseSession view and fails with
        // IllegalStateException if it is null, before setting the configured property string.
        val configuredWrapper = licenseSession.drmWrapper
        checkNotNull(configuredWrapper) { StringDecoder.decode("") }
        Log.debug(StringDecoder.decode(""), StringDecoder.decode(""))
        val propertyKey = MediaDrmWrapper.PROPERTY_KEY
        val propertyValue = MediaDrmWrapper.PROPERTY_VALUE
        configuredWrapper.mediaDrm.setPropertyString(propertyKey, propertyValue)
    }

    /**
     * Try to release a [MediaDrm] session.
     */
    fun discardSession(keySession: KeySession?) {
        // Does nothing if the key session, the wrapper or the session id is missing.
        if (keySession != null) {
            if (this.drmWrapper != null) {
                if (keySession.sessionId != null) {
                    if (Log.isDebugEnabled) {
                        Log.debug(tag, StringBuilder(StringDecoder.decode("")).append(keySession).toString())
                    }
                    // The id is captured before it is cleared so it can still be passed to
                    // removeSessionFromLists for logging.
                    val sessionId = keySession.sessionId!!
                    closeSession(keySession.sessionId!!)
                    keySession.sessionId = null
                    // Clearing the request as well keeps restoreSession from reopening this key
                    // session until a new request is set.
                    keySession.request = null
                    removeSessionFromLists(keySession, sessionId)
                }
            }
        }
    }

    /**
     * Returns the crypto session for the given [KeySession], restoring its keys first if needed.
     * Synchronized so that two different threads will not set up the same [KeySession].
     */
    @Synchronized
    fun getCryptoSession(keySession: KeySession?): MultiHandler? {
        // Runs under the instance lock and then the map lock, so restore and caching for one
        // manager happen one thread at a time.
        if (keySession == null) {
            return null
        }
        // Restore failures thrown here propagate out of this method, and encrypt and decrypt2
        // catch them.
        this.restoreSession(keySession)
        val sessionId = keySession.sessionId
        // A null id after restore means it was skipped or failed quietly, for example because the
        // scheme is unsupported or the key session had no request.
        if (sessionId == null) {
            Log.warn(tag, StringBuilder(StringDecoder.decode("")).append(keySession).toString())
            return null
        }
        val currentTimeMillis = System.currentTimeMillis()
        synchronized(sessionsById) {
            // Any error while creating the crypto session is rethrown to the caller after the
            // catch block.
            try {
                var cached = false
                var agent = sessionsById[sessionId]
                // A cached agent with a live session is reused. Otherwise a new crypto session is
                // created and stored under this exact id array.
                if (agent != null && agent.session != null) {
                    cached = true
                } else {
                    val wrapper = drmWrapper
                    if (wrapper != null) {
                        val cryptoSession =
                            wrapper.mediaDrm.getCryptoSession(
                                sessionId,
                                MediaDrmWrapper.CIPHER_ALGORITHM,
                                MediaDrmWrapper.MAC_ALGORITHM
                            )
                        // The crypto session is wrapped in a MultiHandler whose target encrypt and
                        // decrypt2 cast back to MediaDrm.CryptoSession.
                        val multiHandler = MultiHandler(29, false)
                        multiHandler.target = cryptoSession
                        agent = ManagedAgent()
                        agent.session = multiHandler
                        agent.keySession = keySession
                        if (Log.isDebugEnabled) {
                            Log.debug(tag, StringDecoder.decode(""), keySession)
                        }
                        sessionsById[sessionId] = agent
                    }
                }

                // Returns null when the wrapper was missing, so no agent could be built.
                if (agent == null) {
                    return null
                }
                val crypto = agent.session ?: return null
                // Elapsed time covers only the cache lookup or creation and is used only for the
                // debug log.
                val elapsed = System.currentTimeMillis() - currentTimeMillis
                if (Log.isDebugEnabled) {
                    Log.debug(
                        tag,
                        StringDecoder.decode(""),
                        ByteFormatter.format(sessionId),
                        cached,
                        elapsed
                    )
                }
                return crypto
            } catch (error: Throwable) {
                if (guardValue <= 8696) {
                    while (true) {
                        val previous = guardValue
                        val probe = previous + 65
                        if (probe != 61) {
                            if (probe == 130) {
                                while (true) {
                                    guardValue = guardValue * 68 % 1
                                }
                            }
                            if (probe != 276) {
                                if (probe != 433) {
                                    continue
                                }
                                break
                            }
                            guardValue = (previous xor 0x9e5) * 7 % 59
                        }
                        guardValue = (guardValue + previous) * 106 % 33
                        break
                    }
                    while (true) {
                        guardValue = (guardValue xor 0x26b) * 85
                    }
                }
                throw error
            }
        }
    }

    /**
     * Restores the sessions queued in [sessionState] and marks the state as idle.
     */
    @Synchronized
    fun releaseAllSessions() {
        Log.debug(tag, StringDecoder.decode(""))
        // Returns early when the state is already IDLE, so the queue is processed only while not
        // idle.
        if (sessionState.state == ButtonSize.IDLE) {
            Log.warn(tag, StringDecoder.decode(""))
            return
        }
        // RELEASING is set before restoring, so a restore failure during the loop reports the
        // RELEASING status code.
        sessionState.state = ButtonSize.RELEASING
        val items = sessionState.items
        Log.debug(tag, StringDecoder.decode(""), items.size)
        // Each queued key session is restored and given a cached crypto session through
        // getCryptoSession. Its result is ignored, and an exception thrown here leaves the queue
        // uncleared and the state not reset to IDLE.
        for (keySession in items as ArrayList<KeySession?>) {
            if (Log.isDebugEnabled) {
                Log.debug(tag, StringBuilder(StringDecoder.decode("")).append(keySession).toString())
            }
            getCryptoSession(keySession)
        }
        sessionState.items.clear()
        sessionState.state = ButtonSize.IDLE
    }

    /**
     * Handles only MediaDrmResetException and returns false for anything else. It closes the old
     * wrapper while ignoring errors, builds a new one and returns false if that fails.
     */
    override fun recoverFromReset(error: Throwable?): Boolean {
        if (error !is MediaDrmResetException) {
            return false
        }
        Log.info(tag, StringDecoder.decode(""))
        try {
            drmWrapper!!.close()
        } catch (ignored: Throwable) {
        }
        try {
            initDrm()
        } catch (initError: Throwable) {
            Log.error(tag, StringDecoder.decode(""), initError)
            return false
        }
        Log.debug(tag, StringDecoder.decode(""))
        // On success every tracked session is forgotten. Clearing the ids before the lists makes
        // those key sessions reopen and restore against the new MediaDrm on next use.
        openSessionCount.set(0)
        // the old MediaDrm's session ids and crypto sessions are dead: key sessions restore again on next use
        (activeSessions + pendingSessions).forEach { it?.sessionId = null }
        sessionsById.clear()
        activeSessions.clear()
        pendingSessions.clear()
        return true
    }

    /**
     * Only logs MEDIA_DRM_RESET and reports whether the error was a reset; it does not rebuild
     * anything, unlike recoverFromReset.
     */
    fun handleDrmReset(error: Throwable?): Boolean {
        if (error is MediaDrmResetException) {
            val statusCode = StatusCode.MEDIA_DRM_RESET
            DrmErrorHandler.logError(statusCode, error)
            return true
        }
        return false
    }

    /**
     * Checks the device auth state first, then restores the key session's keys into a temporary
     * session that the finally block closes even when restoreKeys throws. The same KeySession is
     * returned unchanged, and a missing wrapper raises NotProvisionedException.
     */
    @Throws(NotProvisionedException::class, ResourceBusyException::class)
    override fun restoreOfflineKeys(keySession: KeySession?): KeySession? {
        deviceAuthAgent.checkState()
        Log.debug(tag, StringDecoder.decode(""))
        val sessionId: ByteArray?
        if (drmWrapper != null) {
            sessionId = drmWrapper!!.mediaDrm.openSession()
            try {
                drmWrapper!!.mediaDrm.restoreKeys(sessionId, keySession!!.request!!.keyId)
            } finally {
                try {
                    this.drmWrapper!!.mediaDrm.closeSession(sessionId)
                } catch (ignored: IllegalStateException) {
                }
            }
            Log.debug(tag, StringDecoder.decode(""), keySession.request)
            return keySession
        }
        throw NotProvisionedException(StringDecoder.decode(""))
    }

    companion object {
        @JvmField
        var guardValue = 8697

        /**
         * Logging tag shared by every instance and reassigned by each constructor.
         */
        @JvmField
        var tag = ""

        @JvmField
        val EMPTY_BYTES = ByteArray(0)

        /**
         * Removes and returns the first entry whose sessionId has the same contents, under the
         * list lock, or returns null if none matches. Unlike sessionsById this compares array
         * contents. A null entry in the list throws, and a null sessionId matches an entry whose
         * id is null.
         */
        @JvmStatic
        fun removeSessionByKey(sessionId: ByteArray?, list: ArrayList<KeySession?>): KeySession? {
            var match: KeySession? = null
            return synchronized(list) {
                for (candidate in list) {
                    if (Arrays.equals(sessionId, candidate!!.sessionId)) {
                        match = candidate
                        break
                    }
                }
                if (match != null) {
                    list.remove(match)
                }
                match
            }
        }
    }
}
