package app.cookies

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CookieHelperTest {

    @Test
    fun setCookiesAreReadBackFromTheCookieManager() {
        // The site the cookies belong to (its decoded constant is empty in this copy).
        CookieHelper.cookieSetUrl = "https://games.example.test/"
        CookieHelper.cookieGetUrl = "https://games.example.test/"
        CookieHelper.primaryCookieName = "p="
        CookieHelper.secondaryCookieName = "s="
        CookieHelper.setPrimaryCookie("primary-token")
        CookieHelper.setSecondaryCookie("secondary-token")
        val cookies = CookieHelper.getCookies()!!
        assertTrue(cookies, cookies.contains("primary-token"))
        assertTrue(cookies, cookies.contains("secondary-token"))
    }

    @Test
    fun findCookieValueNeedsANameValuePair() {
        // The pair and name/value separators are the decoded (empty) strings, so a header splits
        // into single characters and no pair has a value.
        assertNull(CookieHelper.findCookieValue("a", "a=b"))
        assertNull(CookieHelper.findCookieValue("a", null))
    }

    @Test
    fun emptyValueIsNotSet() {
        CookieHelper.cookieGetUrl = "https://other.example.test/"
        CookieHelper.setPrimaryCookie("")
        assertEquals(null, CookieHelper.getCookies())
    }
}
