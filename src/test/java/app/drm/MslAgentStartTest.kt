package app.drm

import app.constants.UserData
import app.drm4.ErrorCategory
import app.drm4.StoredCryptoContext
import app.msl.codec.EncoderFormat
import app.queries.GraphQlRequest
import app.request.TransportStart
import app.stats.StatsScope
import backend.BackendServer
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.deviceauth.EsnIdentity
import com.netflix.mediaclient.util.PreferenceUtils
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import app.status2.StatusConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: the platform the Application starts bootstraps the MSL agent's
 * session against the backend stand-in (key exchange, master token kept in the token store, its
 * keys held by the Widevine stand-in for its crypto context); an
 * MSL error answer to a later request reaches the request's error mapping as MslErrorException
 * with its error header (the mapped MSL error is logged as a DRM error event).
 */
@RunWith(RobolectricTestRunner::class)
class MslAgentStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private val events = ArrayList<JSONObject>()

    @After
    fun noSender() = Logger.setEventSender(null)

    private fun mslAgent(): MslAgent {
        TransportStart.agents()
        return NetflixPlatformProvider.getNetflixPlatform()!!.getServices().getAgent(MslAgent::class.java) as MslAgent
    }

    private fun query(): Any {
        val repository = TransportStart.agents().graphQlRepository!!
        return TransportStart.await(GlobalScope.async(Dispatchers.IO) {
            runCatching { repository.query(GraphQlRequest(UserData(Optional.Absent)), StatsScope.DEFAULT, null, false, null) }
        }).getOrElse { it }
    }

    @Test
    fun theStartBootstrapsTheMslSessionWithAMasterTokenFromTheBackend() {
        val agent = mslAgent()

        assertSame(StatusConstants.OK, agent.getInitStatus())
        val store = agent.mslClient.store
        val token = store.getNewestMasterToken()
        assertNotNull(token)
        // the session's keys live in the Widevine stand-in; its crypto context seals and signs with them
        val crypto = (store.cryptoContexts[token] as StoredCryptoContext).delegate
        val codec = agent.mslClient.codecFactory
        val data = "from the start".toByteArray()
        assertArrayEquals(data, crypto.decrypt(crypto.encrypt(data, codec, EncoderFormat.DEFAULT), codec))
        assertTrue(crypto.verify(data, crypto.sign(data, codec, EncoderFormat.DEFAULT), codec))
        val backend = BackendServer.shared()
        assertTrue(backend.masterTokensIssued() > 0)
        assertTrue(backend.received.any { it.path == BackendServer.MSL_PATH })
    }

    @Test
    fun anMslErrorAnswerIsMappedByTheMslAgentAndLoggedAsADrmError() {
        mslAgent()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                synchronized(events) { events.add(event) }
            }
        })
        synchronized(events) { events.clear() }
        val backend = BackendServer.shared()
        backend.refuse(207007, "device must re-register", 3)

        val outcome = query()
        backend.stopRefusing()

        assertTrue("expected a network error, got $outcome", outcome is ApolloNetworkException)
        val codes = synchronized(events) {
            events.filter { it.optString("errorType") == "drm" }.map { it.getJSONObject("errorDetails").getString("errorCode") }
        }
        assertTrue(codes.toString(), codes.contains(StatusCode.MSL_ERROR_207007.code.toString()))
    }

    @Test
    fun aStartAfterTheDeviceIdChangedMigratesTheMslSessionOnce() {
        val before = mslAgent().mslClient.store.getNewestMasterToken()!!
        val app = GameStart.application()
        PreferenceUtils.putString(app, EsnIdentity.PREF_KEY_PENDING_ESN, "esn-before-the-change")
        // the game's process starts anew on the device whose id changed
        GameStart.restart()

        val agent = mslAgent()

        assertSame(StatusConstants.OK, agent.getInitStatus())
        assertNull(PreferenceUtils.getString(app, EsnIdentity.PREF_KEY_PENDING_ESN, null))
        assertEquals(false, (agent.deviceAuthAgent as DeviceAuthAgent).needsEsnMigration())
        // EsnMigrator found no user of the old ESN to move: it reset the session, and the start bootstrapped a new one
        val after = agent.mslClient.store.getNewestMasterToken()!!
        assertTrue(after.serialNumber != before.serialNumber)
    }

    @Test
    fun aLogoutRequiredErrorSignsThePlayerOut() {
        val backend = BackendServer.shared()
        GameStart.signIn(backend, "msl-logout@example.com", "pw")
        val userAgent = GameStart.userAgent()
        // the error header's hidden field names collide: its code is also its category
        backend.refuse(ErrorCategory.LOGOUT_REQUIRED.value, "signed out elsewhere", 3, ErrorCategory.LOGOUT_REQUIRED)

        val outcome = query()
        backend.stopRefusing()
        GameStart.until { !userAgent.isUserLoggedIn() }

        assertTrue("expected a network error, got $outcome", outcome is ApolloNetworkException)
        assertEquals(false, userAgent.isUserLoggedIn())
    }
}
