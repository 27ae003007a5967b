package com.netflix.mediaclient.ui.auth

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageInfo
import com.netflix.mediaclient.StatusCode
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.web_view.ExternalLinkActivity
import com.netflix.mediaclient.util.AppIntegrityChecker
import app.device.DeviceInfo
import backend.BackendServer
import com.netflix.mediaclient.util.EndpointUpdater
import backend.SigninOperations
import com.bradeno.civvi.GameStart
import com.netflix.games.NetflixResult
import com.netflix.games.player.access.PlayerAccessInfo
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the program's start: the game asks NetflixGames for player access with
 * nobody signed in, and the SDK opens its sign-in screen (SdkAuthActivity) with the intent it starts.
 */
@RunWith(RobolectricTestRunner::class)
class SdkAuthFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            // the device's settings allow SSO and the shared sign-out (flagFour / flagThree)
            BackendServer.shared().store.put("deviceSettings", "*", mapOf("flagThree" to true, "flagFour" to true))
        }
    }

    private fun deviceMemory(bytes: Long) {
        val info = ActivityManager.MemoryInfo().apply { totalMem = bytes }
        shadowOf(GameStart.application().getSystemService(ActivityManager::class.java)).setMemoryInfo(info)
    }

    /** The game's access request with nobody signed in; the screen the SDK then starts, created. */
    private fun openSignInScreen(): SdkAuthActivity {
        GameStart.startup() // the game asks from its activity
        shadowOf(GameStart.application()).clearNextStartedActivities()
        GameStart.userAgent()
        var result: NetflixResult<PlayerAccessInfo>? = null
        GameStart.sdk().accessApi.requestPlayerAccess { result = it }
        GameStart.until { result != null }
        val intent = shadowOf(GameStart.application()).nextStartedActivity
        assertEquals(SdkAuthActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SdkAuthActivity::class.java, intent).setup().get()
    }

    private inline fun <reified T> SdkAuthActivity.shown(tag: String): T {
        GameStart.until { supportFragmentManager.findFragmentByTag(tag) is T }
        return supportFragmentManager.findFragmentByTag(tag) as T
    }

    private fun SdkAuthActivity.submit(email: String, password: String) {
        val login = shown<LoginDialogFragment>(LoginDialogFragment.TAG)
        login.emailField!!.setText(email)
        login.passwordField!!.setText(password)
        (login.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun SdkAuthActivity.errorTitle(): String? {
        GameStart.until { serviceAgentDialog?.isShowing == true || isFinishing }
        return serviceAgentDialog?.let { shadowOf(it).title?.toString() }
    }

    @Test
    fun welcomeThenLoginRefusesEmptyAndWrongPasswordsAndARightOneEndsTheScreen() {
        deviceMemory(4L shl 30)
        SigninOperations.addAccount(BackendServer.shared(), "eve@example.com", "s3cret", "guid-eve", "player-eve", "Eve")
        val screen = openSignInScreen()

        // the screen checked the app's integrity first: its issuer name being hidden, no known issuer, no warning
        assertFalse(AppIntegrityChecker.getInstance(screen).signedByKnownIssuer)
        screen.shown<WelcomeDialogFragment>(WelcomeDialogFragment.TAG).signInButton!!.performClick()
        screen.submit("eve@example.com", "")
        assertEquals("Password required", screen.errorTitle())
        screen.serviceAgentDialog!!.dismiss()

        screen.submit("eve@example.com", "wrong")
        assertEquals("Incorrect password", screen.errorTitle())
        assertFalse(GameStart.userAgent().isUserLoggedIn())
        screen.serviceAgentDialog!!.dismiss()

        screen.submit("eve@example.com", "s3cret")
        GameStart.until { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals("player-eve", GameStart.userAgent().getCurrentPlayerId())
    }

    /**
     * An account with two profiles opens the profile gate after signing in. With the
     * backend out of reach (a closed port) picking a profile shows the no-network dialog and the gate
     * stays; back online, the pick selects the profile and the gate ends.
     */
    @Test
    fun theProfileGateShowsTheNoNetworkDialogWhenOfflineAndSelectsOnceOnline() {
        deviceMemory(4L shl 30)
        SigninOperations.addAccount(BackendServer.shared(), "ivy@example.com", "pw", "guid-ivy", "player-ivy", "Ivy", "guid-kid", "player-kid", "Kid")
        val screen = openSignInScreen()
        screen.shown<WelcomeDialogFragment>(WelcomeDialogFragment.TAG).signInButton!!.performClick()
        screen.submit("ivy@example.com", "pw")
        GameStart.until { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(ProfilesGateActivity::class.java.name, intent.component!!.className)
        val gate = Robolectric.buildActivity(ProfilesGateActivity::class.java, intent).setup().get()

        val closed = java.net.ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" }
        System.setProperty(EndpointUpdater.SERVER_URL_PROPERTY, "$closed/msl")
        System.setProperty(DeviceInfo.SERVER_URL_PROPERTY, "$closed/graphql")
        try {
            gate.profileList.performItemClick(null, 1, 1L)
            GameStart.until { gate.serviceAgentDialog?.isShowing == true }
            assertEquals("No internet connection", shadowOf(gate.serviceAgentDialog!!).title)
            assertFalse(gate.isFinishing)
        } finally {
            BackendServer.shared().pointProgramAtIt()
        }
        gate.serviceAgentDialog!!.dismiss()
        gate.profileList.performItemClick(null, 1, 1L)
        GameStart.until { gate.isFinishing }
        assertEquals("player-kid", GameStart.userAgent().getCurrentPlayerId())
    }

    @Test
    fun aDeviceUnderTheMemoryFloorIsToldSoBeforeTheWelcome() {
        deviceMemory(1L shl 30)
        val screen = openSignInScreen()

        assertEquals("Device not supported", screen.errorTitle())
        screen.serviceAgentDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.shown<WelcomeDialogFragment>(WelcomeDialogFragment.TAG)
    }

    @Test
    fun anSsoTokenInTheSharedStoreSignsInWithoutTheDialog() {
        deviceMemory(4L shl 30)
        val backend = BackendServer.shared()
        val account = SigninOperations.addAccount(backend, "flo@example.com", "pw", "guid-flo", "player-flo", "Flo")
        backend.store.put(SigninOperations.SSO_TOKENS, "sso-flo", account)
        GameStart.userAgent()
        NetflixPlatformProvider.getNetflixPlatform()!!.getAgentRegistry().obviRa
            .writeSsoStore(NgpStoreApi.NgpSsoStoreBlob().apply { ssoToken = "sso-flo"; writer = "other.game" })

        val screen = openSignInScreen()
        GameStart.until { screen.isFinishing }

        assertTrue(screen.isFinishing)
        assertEquals(null, screen.supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG))
        assertEquals("player-flo", GameStart.userAgent().getCurrentPlayerId())
    }

    /**
     * reCAPTCHA for the login form, asked from the sign-in screen: Play services'
     * package (a hidden name) is not on the device: PACKAGE_NOT_FOUND; an older one: PACKAGE_VERSION_TOO_LOW.
     */
    @Test
    fun recaptchaAnswersWhatTheDevicesPlayServicesAllow() {
        deviceMemory(4L shl 30)
        val screen = openSignInScreen()
        assertEquals(StatusCode.PACKAGE_NOT_FOUND, recaptcha(screen).status.getStatusCode())

        shadowOf(screen.packageManager).installPackage(PackageInfo().apply { packageName = ""; longVersionCode = 20200101L })
        val old = recaptcha(screen)

        assertEquals(StatusCode.PACKAGE_VERSION_TOO_LOW, old.status.getStatusCode())
        assertEquals(null, old.token)
    }

    /** With Play services new enough, the token is made for the site key of the login configuration the backend keeps. */
    @Test
    fun recaptchaGivesATokenForTheLoginConfigurationsSiteKey() {
        deviceMemory(4L shl 30)
        SigninOperations.setLoginConfiguration(BackendServer.shared(), "site-r", 2000, "email")
        val screen = openSignInScreen()
        shadowOf(screen.packageManager).installPackage(PackageInfo().apply { packageName = ""; longVersionCode = 20200525L })
        // the device's Play services (shadows.ShadowGoogleApiAvailability checks them)
        shadowOf(screen.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms"; longVersionCode = 244337000L })
        // the user agent answers a cached configuration first (its preference key is hidden, "", and shared), then the backend's
        GameStart.until { configuredSiteKey() == "site-r" }

        val response = recaptcha(screen)

        assertEquals(StatusCode.s1, response.status.getStatusCode())
        assertTrue(response.token!!.startsWith("recaptcha:site-r:"))
    }

    private fun configuredSiteKey(): String? {
        var key: String? = null
        GameStart.userAgent().getNgpLoginConfiguration(object : UserAgent.NgpLoginConfigCallback {
            override fun onLoginConfigSuccess(data: NgpLoginConfigurationQuery.Data) { key = data.ngpLoginConfiguration?.recaptcha?.siteKey }
            override fun onLoginConfigFail(status: Status) {}
        })
        GameStart.idle()
        return key
    }

    private fun recaptcha(screen: SdkAuthActivity): RecaptchaManager.RecaptchaResponse {
        var response: RecaptchaManager.RecaptchaResponse? = null
        RecaptchaRequestHandler(screen) { response = it }.execute()
        GameStart.until { response != null }
        return response!!
    }

    /**
     * The external link screen, started from the sign-in screen as its privacy step
     * starts it: it names its view, shows its toolbar, and the toolbar's back button closes it. (The
     * page address, its parameters and the view share one hidden extra name "": the view's ordinal,
     * written last, is what the extra holds, so no page is loaded.)
     */
    @Test
    fun theExternalLinkScreenNamesItsViewAndItsBackButtonClosesIt() {
        deviceMemory(4L shl 30)
        val screen = openSignInScreen()
        ExternalLinkActivity.startActivity(screen, "http://127.0.0.1/privacy", "player-1", AppView.privacyPolicy, "key")
        val link = Robolectric.buildActivity(ExternalLinkActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()

        assertEquals(AppView.privacyPolicy, link.getUiScreen())
        val toolbar = link.binding.webToolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()

        assertTrue(link.isFinishing)
    }
}
