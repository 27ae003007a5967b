package com.netflix.mediaclient.service.user

import backend.BackendServer
import backend.SigninOperations
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: the platform's user agent fetches the
 * login-form configuration from the backend stand-in and answers later asks from its cache
 * (refreshing it once behind the first cached answer).
 */
@RunWith(RobolectricTestRunner::class)
class LoginConfigFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    /** The site key the user agent answers ("none" for a configuration without one, the status code when it fails). */
    private fun siteKey(agent: UserAgent): Any? {
        var heard: Any? = null
        agent.getNgpLoginConfiguration(object : UserAgent.NgpLoginConfigCallback {
            override fun onLoginConfigSuccess(data: NgpLoginConfigurationQuery.Data) { heard = data.ngpLoginConfiguration?.recaptcha?.siteKey ?: "none" }
            override fun onLoginConfigFail(status: Status) { heard = status.getStatusCode() }
        })
        GameStart.until { heard != null }
        return heard
    }

    private fun fetches(backend: BackendServer) = backend.operationsReceived().count { it == "NgpLoginConfiguration" }

    /**
     * The backend's configuration reaches the login form (fetched; or, when the preferences held
     * something under the configuration's hidden key "", refreshed behind that cached answer), and
     * later asks are answered from the cache with at most its one refresh.
     */
    @Test
    fun theConfigurationIsFetchedAndThenAnsweredFromTheCache() {
        val backend = BackendServer.shared()
        SigninOperations.setLoginConfiguration(backend, "site-1", 2000, "email")
        val agent = GameStart.userAgent()
        val before = fetches(backend)

        GameStart.until { siteKey(agent) == "site-1" }
        val fetched = fetches(backend)
        assertTrue(fetched > before)

        repeat(3) { assertEquals("site-1", siteKey(agent)) }
        GameStart.idle()
        assertTrue(fetches(backend) <= fetched + 1)
    }
}
