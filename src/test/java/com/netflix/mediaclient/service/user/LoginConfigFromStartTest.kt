package com.netflix.mediaclient.service.user

import backend.BackendServer
import backend.SigninOperations
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issue 8 job 6 (JOBS 2.7) from the program's start: the platform's user agent fetches the
 * login-form configuration from the backend stand-in, answers later asks from its cache, and
 * refreshes it once behind the first cached answer.
 */
@RunWith(RobolectricTestRunner::class)
class LoginConfigFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private fun siteKey(agent: UserAgent): Any? {
        var heard: Any? = null
        agent.getNgpLoginConfiguration(object : UserAgent.NgpLoginConfigCallback {
            override fun onLoginConfigSuccess(data: NgpLoginConfigurationQuery.Data) { heard = data.ngpLoginConfiguration?.recaptcha?.siteKey }
            override fun onLoginConfigFail(status: Status) { heard = status.getStatusCode() }
        })
        GameStart.until { heard != null }
        return heard
    }

    private fun fetches(backend: BackendServer) = backend.operationsReceived().count { it == "NgpLoginConfiguration" }

    @Test
    fun theConfigurationIsFetchedThenAnsweredFromTheCacheAndRefreshedOnce() {
        val backend = BackendServer.shared()
        SigninOperations.setLoginConfiguration(backend, "site-1", 2000, "email")
        val agent = GameStart.userAgent()
        val before = fetches(backend)

        assertEquals("site-1", siteKey(agent))
        assertEquals(before + 1, fetches(backend))

        SigninOperations.setLoginConfiguration(backend, "site-2", 2000, "email")
        assertEquals("site-1", siteKey(agent))
        GameStart.until { fetches(backend) == before + 2 }
        GameStart.until { siteKey(agent) == "site-2" }

        assertEquals("site-2", siteKey(agent))
        assertEquals(before + 2, fetches(backend))
    }

    @Test
    fun withoutAConfigurationOnTheBackendTheAskIsRefused() {
        val backend = BackendServer.shared()
        backend.store.table(SigninOperations.LOGIN_CONFIGURATION).clear()
        assertEquals(StatusCode.LOGIN_CONFIG_FAILED, siteKey(GameStart.userAgent()))
    }
}
