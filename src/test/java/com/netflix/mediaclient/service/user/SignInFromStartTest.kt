package com.netflix.mediaclient.service.user

import backend.BackendServer
import backend.SigninOperations
import com.bradeno.civvi.GameStart
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.mediaclient.StatusCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotEquals
import app.request.TransportStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import sso.SsoResultType
import org.json.JSONObject
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: the Application starts the platform, whose user agent
 * signs in through the MSL session to the backend stand-in, which checks the password it keeps.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            // the device's settings allow SSO and the shared sign-out (flagFour / flagThree)
            BackendServer.shared().store.put("deviceSettings", "*", mapOf("flagThree" to true, "flagFour" to true))
        }
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneMakesTheProfileCurrent() {
        val backend = BackendServer.shared()
        SigninOperations.addAccount(backend, "ana@example.com", "s3cret", "guid-ana", "player-ana", "Ana")

        val wrong = GameStart.logIn("ana@example.com", "nope")
        assertEquals(StatusCode.INCORRECT_PASSWORD, wrong.getStatusCode())
        assertFalse(GameStart.userAgent().isUserLoggedIn())

        val profile = GameStart.signIn(backend, "ana@example.com", "s3cret")!!
        assertEquals("player-ana", profile.ucid)
        assertEquals("player-ana", GameStart.sdk().profilesApi.getCurrentProfile().data!!.getPlayerId())
        assertEquals(listOf("Login", "Login"), backend.operationsReceived().filter { it == "Login" }.takeLast(2))
    }

    /** The backend answers a sign-in without its login result: one failed sign-in, logged once. */
    @Test
    fun aSignInAnswerWithoutItsResultIsOneFailedSignIn() {
        val backend = BackendServer.shared()
        GameStart.userAgent()
        val failures = java.util.concurrent.CopyOnWriteArrayList<JSONObject>()
        val sender = Logger.getEventSender()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                if (event.optJSONArray("type")?.toString()?.contains("SignedInFailedWithErrors") == true) failures.add(event)
            }
        })
        try {
            backend.register("Login") { mapOf("login" to null) }

            assertFalse(GameStart.logIn("nil@example.com", "pw").isSucceeded())
            assertEquals(1, failures.size)
        } finally {
            SigninOperations().install(backend)
            Logger.setEventSender(sender)
        }
    }

    /** Another game of the platform left an SSO token in the shared store: signed in without the dialog. */
    @Test
    fun anSsoTokenInTheSharedStoreSignsInWithoutTheDialogAndIsRenewed() {
        val backend = BackendServer.shared()
        val account = SigninOperations.addAccount(backend, "cy@example.com", "pw", "guid-cy", "player-cy", "Cy")
        backend.store.put(SigninOperations.SSO_TOKENS, "sso-cy", account)
        val agent = GameStart.userAgent()
        val shared = NetflixPlatformProvider.getNetflixPlatform()!!.getAgentRegistry().obviRa
        shared.writeSsoStore(NgpStoreApi.NgpSsoStoreBlob().apply { ssoToken = "sso-cy"; writer = "other.game" })
        GameStart.until { ssoToken(shared) == "sso-cy" }

        val result = TransportStart.await(GlobalScope.async(Dispatchers.IO) { agent.startSsoFlow() })

        assertEquals(SsoResultType.SUCCESS, result.type)
        assertEquals("player-cy", agent.getCurrentPlayerId())
        assertTrue(backend.operationsReceived().contains("SsoLogin"))
        GameStart.until { ssoToken(shared) != "sso-cy" }
        assertEquals(agent.getCurrentProfile()!!.profileGuid, "guid-cy")
        assertNotEquals("sso-cy", ssoToken(shared))
    }

    /** A shared token the backend does not know: the SSO handler's sign-in fails (SignInClient's error kind) and nobody is signed in. */
    @Test
    fun anSsoTokenTheBackendDoesNotKnowFailsAndLeavesNobodySignedIn() {
        val agent = GameStart.userAgent()
        val shared = NetflixPlatformProvider.getNetflixPlatform()!!.getAgentRegistry().obviRa
        shared.writeSsoStore(NgpStoreApi.NgpSsoStoreBlob().apply { ssoToken = "sso-unknown"; writer = "other.game" })
        GameStart.until { ssoToken(shared) == "sso-unknown" }

        val result = TransportStart.await(GlobalScope.async(Dispatchers.IO) { agent.startSsoFlow() })

        assertEquals(SsoResultType.FAILURE, result.type)
        assertEquals(StatusCode.N, result.status.getStatusCode())
        assertFalse(agent.isUserLoggedIn())
        assertEquals(null, agent.getMSLUserCredentialRegistry().getToken())
    }

    /** After a password sign-in the SDK leaves an SSO token of the account in the shared store for the platform's other games. */
    @Test
    fun aPasswordSignInLeavesAnSsoTokenOfTheAccountInTheSharedStore() {
        val backend = BackendServer.shared()
        GameStart.signIn(backend, "jo@example.com", "pw")
        val shared = NetflixPlatformProvider.getNetflixPlatform()!!.getAgentRegistry().obviRa
        GameStart.until { ssoToken(shared) != null }

        val account = backend.store.get(SigninOperations.SSO_TOKENS, ssoToken(shared)!!) as Map<*, *>
        assertEquals("user-jo@example.com", account["userId"])
        assertTrue(backend.operationsReceived().contains("CreateSsoToken"))
    }

    private fun ssoToken(shared: NgpStoreApi): String? {
        var token: String? = null
        var done = false
        shared.readSsoStore(object : NgpStoreApi.Reply {
            override fun isResponseValid(response: Any?) = response is NgpStoreApi.NgpSsoStoreBlob
            override fun onObviRaReadDone(response: Any?) { token = (response as NgpStoreApi.NgpSsoStoreBlob?)?.ssoToken; done = true }
        })
        val end = System.currentTimeMillis() + 2_000
        while (!done && System.currentTimeMillis() < end) { GameStart.idle(); Thread.sleep(10) }
        return token
    }

    /** The player signs out: the backend ends the account's tokens, the user and local data are cleared, listeners hear it. */
    @Test
    fun signingOutClearsTheSignedInPlayerAndTellsTheListenersAndTheBackend() {
        val backend = BackendServer.shared()
        GameStart.signIn(backend, "di@example.com", "pw")
        val agent = GameStart.userAgent()
        val heard = mutableListOf<UserAgent.LogoutReason>()
        agent.addListener(object : UserStatusListener {
            override fun onLogout(reason: UserAgent.LogoutReason) { heard.add(reason) }
        })
        var status: com.netflix.mediaclient.android.app.Status? = null

        agent.logoutUser(object : UserAgentCallback {
            override fun onLogoutComplete(status2: com.netflix.mediaclient.android.app.Status, message: String?) { status = status2 }
        })
        GameStart.until { status != null && heard.isNotEmpty() }

        assertEquals(true, status!!.isSucceeded())
        assertEquals(listOf(UserAgent.LogoutReason.USER), heard)
        assertEquals(UserAgent.UserState.SIGNED_OUT, agent.getUserState())
        assertEquals(null, GameStart.sdk().profilesApi.getCurrentProfile().data)
        assertTrue(backend.operationsReceived().contains("Logout"))
        assertEquals("user-di@example.com", backend.received.last { it.operationName == "Logout" }.variables["userId"])
        assertTrue(backend.store.table(SigninOperations.TOKENS).values.none { it == "user-di@example.com" })
    }

    /** Each other logout reason signs the player out and the listeners hear that reason. */
    @Test
    fun eachLogoutReasonSignsThePlayerOutAndTheListenersHearIt() {
        val backend = BackendServer.shared()
        val agent = GameStart.userAgent()
        val heard = java.util.concurrent.CopyOnWriteArrayList<UserAgent.LogoutReason>()
        agent.addListener(object : UserStatusListener {
            override fun onLogout(reason: UserAgent.LogoutReason) { heard.add(reason) }
        })
        val triggers = linkedMapOf<UserAgent.LogoutReason, () -> Unit>(
            UserAgent.LogoutReason.ACCESS_REVOKED to { agent.requestNgpAccessLogout(UserAgent.LogoutReason.ACCESS_REVOKED, null) },
            UserAgent.LogoutReason.TOKEN_EXPIRED to { agent.requestNgpAccessLogout(UserAgent.LogoutReason.TOKEN_EXPIRED, null) },
            UserAgent.LogoutReason.MSL to { agent.requestMslLogout() },
            UserAgent.LogoutReason.SHARED to { agent.requestSharedLogout() },
        )
        for ((reason, trigger) in triggers) {
            GameStart.signIn(backend, "hal@example.com", "pw")
            trigger()
            GameStart.until { heard.lastOrNull() == reason && !agent.isUserLoggedIn() }
            assertEquals(reason, heard.last())
            assertFalse(agent.isUserLoggedIn())
        }
    }

    /** In a debuggable build the user agent listens for the headless broadcast (its action, a hidden string, reads "": the logout). */
    @Test
    fun aDebuggableBuildSignsOutOnTheHeadlessBroadcast() {
        val app = GameStart.application()
        app.applicationInfo.flags = app.applicationInfo.flags or android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
        GameStart.restart()
        GameStart.signIn(BackendServer.shared(), "ivy@example.com", "pw")
        val agent = GameStart.userAgent()
        val logouts = BackendServer.shared().operationsReceived().count { it == "Logout" }

        app.sendBroadcast(android.content.Intent(""))
        GameStart.until { !agent.isUserLoggedIn() }

        assertFalse(agent.isUserLoggedIn())
        assertEquals(logouts + 1, BackendServer.shared().operationsReceived().count { it == "Logout" })
    }
}
