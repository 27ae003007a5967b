package app.install.referrer

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import playstore.InstallReferrerService

// Logic level: the installreferrer client binds the Play service and hands its binder to the proxy.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InstallReferrerProxyTest {
    @Test
    fun referrerBundleComesBackFromTheService() {
        val service = InstallReferrerService("utm_source=friend")
        val request = Bundle().apply { putString("package_name", "com.bradeno.civvi") }
        val answer = InstallReferrerProxy(service).getInstallReferrer(request)!!
        assertEquals("utm_source=friend", answer.getString("install_referrer"))
        assertEquals("com.bradeno.civvi", answer.getString("package_name"))
        assertEquals("com.bradeno.civvi", service.requests.single()!!.getString("package_name"))
    }
}
