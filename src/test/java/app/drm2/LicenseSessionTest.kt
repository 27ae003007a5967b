package app.drm2

import android.app.Application
import android.media.MediaDrm
import android.media.MediaDrmResetException
import androidx.test.core.app.ApplicationProvider
import app.device.ErrorReporter
import app.device.NgpDeviceAuthAgent
import app.drm.MediaDrmCrypto
import app.drm4.CryptoRequest
import app.drm4.KeySession
import app.mediadrm.MediaDrmWrapper
import app.status2.ActivityLifecycleTracker
import app.status2.StatusConstants
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.msl.client.error.RestoreKeyFailedException
import com.netflix.nfgsdk.internal.PlatformClientContext
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shadows.ShadowMediaDrm

/**
 * The Widevine session manager (the app/drm2 part) on the stand-in: key sessions
 * restored from offline key sets, encrypt / decrypt through their crypto sessions, trimming to two
 * active sessions, restore failures, recovery from a MediaDrm reset; and the DRM error events of
 * ErrorReporter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenseSessionTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val platform = PlatformClientContext(context)
    private val agent = NgpDeviceAuthAgent(platform, emptyList(), DrmErrorHandler(context), Dispatchers.Unconfined)
    private val session = LicenseSession(
        ErrorReporter(0L, agent), ActivityLifecycleTracker(platform), agent, DrmErrorHandler(context)
    )
    private val keyId = CryptoRequest(byteArrayOf(1))
    private val iv = ByteArray(16) { it.toByte() }

    @After
    fun noSender() = Logger.setEventSender(null)

    /** Keys the license server's response gave, saved as an offline key set. */
    private fun keySession(): KeySession {
        val drm = session.drmWrapper!!.mediaDrm
        val id = drm.openSession()
        drm.getKeyRequest(id, KeyRequestInitData.initData, MediaDrmWrapper.MIME_TYPE, MediaDrm.KEY_TYPE_OFFLINE, HashMap())
        val keySet = drm.provideKeyResponse(id, "license".toByteArray())!!
        drm.closeSession(id)
        return KeySession().also { it.request = CryptoRequest(keySet) }
    }

    @Test
    fun encryptsAndDecryptsWithTheRestoredKeys() {
        val keys = keySession()
        val small = "hello msl".toByteArray()
        val sealed = session.encrypt(keys, keyId, small, iv)!!
        assertEquals(16, sealed.size)
        assertArrayEquals(small, session.decrypt2(keys, keyId, sealed, iv))
        // more than 16 KiB goes in chained chunks that decrypt as one
        val large = ByteArray(20_000) { (it % 251).toByte() }
        val sealedLarge = session.encrypt(keys, keyId, large, iv)!!
        assertEquals(20_016, sealedLarge.size)
        assertArrayEquals(large, session.decrypt2(keys, keyId, sealedLarge, iv))
        // the same key set restored in another session decrypts it too
        assertArrayEquals(large, session.decrypt2(KeySession().also { it.request = keys.request }, keyId, sealedLarge, iv))
    }

    @Test
    fun keepsTwoActiveSessionsAndClosesTheOlder() {
        val first = keySession()
        val second = keySession()
        val third = keySession()
        listOf(first, second, third).forEach { session.encrypt(it, keyId, ByteArray(16), iv) }
        assertEquals(listOf(second, third), session.activeSessions.toList())
        assertNull(first.sessionId)
        assertEquals(2, ShadowMediaDrm.instances().first { !it.isReleased }.openSessionCount())
        session.discardSession(second)
        assertEquals(listOf(third), session.activeSessions.toList())
        assertNull(second.request)
    }

    @Test
    fun anUnknownKeySetFailsToRestoreAndIsLogged() {
        val events = ArrayList<JSONObject>()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                events.add(event)
            }
        })
        events.clear()
        val unknown = KeySession().also { it.request = CryptoRequest(byteArrayOf(9, 9)) }
        try {
            session.restoreSession(unknown)
            throw AssertionError("restored an unknown key set")
        } catch (expected: RestoreKeyFailedException) {
        }
        assertNull(unknown.sessionId)
        val details = events.single().getJSONObject("errorDetails")
        assertEquals(com.netflix.mediaclient.StatusCode.DRM_RESTORE_FAILED_IDLE.code.toString(), details.getString("errorCode"))
    }

    @Test
    fun recoversFromAMediaDrmResetWithANewMediaDrm() {
        session.encrypt(keySession(), keyId, ByteArray(16), iv)
        val old = session.drmWrapper
        assertFalse(session.recoverFromReset(IllegalStateException("not a reset")))
        assertTrue(session.recoverFromReset(MediaDrmResetException("reset")))
        assertNotSame(old, session.drmWrapper)
        assertTrue(session.activeSessions.isEmpty())
    }

    @Test
    fun keySessionsOpenAtAMediaDrmResetAreRestoredInTheNewMediaDrm() {
        val crypto = MediaDrmCrypto(session)
        val first = keySession()
        val second = keySession()
        listOf(first, second).forEach { session.encrypt(it, keyId, ByteArray(16), iv) }
        val data = "msl header".toByteArray()
        ShadowMediaDrm.resetOnNextCall()
        // the reset shows while the first signs: it goes on in a new MediaDrm
        assertTrue(crypto.verify2(first, keyId, data, crypto.sign2(first, keyId, data)))
        // the second, open in the old MediaDrm too, signs in the new one
        assertTrue(crypto.verify2(second, keyId, data, crypto.sign2(second, keyId, data)))
    }

    @Test
    fun offlineKeysAreNotRestoredWhileDrmIsUnavailable() {
        try {
            session.restoreOfflineKeys(keySession())
            throw AssertionError("restored without DRM")
        } catch (expected: IllegalStateException) {
        }
    }

    @Test
    fun errorReporterSendsTheStatusAsAnEventAndEndsTheAgentsStart() {
        val events = ArrayList<JSONObject>()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                events.add(event)
            }
        })
        events.clear()
        ErrorReporter(0L, agent).reportStatus(StatusConstants.DRM_UNAVAILABLE)
        val event = events.single()
        assertEquals("config", event.getString("errorType"))
        assertEquals(StatusConstants.DRM_UNAVAILABLE.statusCode.code.toString(), event.getJSONObject("errorDetails").getString("errorCode"))
        assertSame(StatusConstants.DRM_UNAVAILABLE, agent.initStatus)
    }
}
