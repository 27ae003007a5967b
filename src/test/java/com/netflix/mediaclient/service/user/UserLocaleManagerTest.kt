package com.netflix.mediaclient.service.user

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.l10n.UserLocale
import helpers.AdapterHelpers
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserLocaleManagerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The preference keys' decoded constants are empty in this copy: give them their own names.
        UserLocaleManager.prefKeyUserLocale = "user_locale"
        UserLocaleManager.prefKeyOverrideLanguage = "override_language"
        UserLocaleManager.prefKeyOverrideCountry = "override_country"
        UserLocaleManager.currentLocale = null
        UserLocaleManager.cachedLocale = null
        Locale.setDefault(Locale.ITALY)
    }

    @Test
    fun resolvesCurrentThenStoredThenDeviceLocaleAndOverrideWins() {
        val manager = UserLocaleManager(app)
        assertEquals("it-IT", manager.resolveUserLocale().tag)

        PreferenceUtils.putString(app, "user_locale", "de")
        assertEquals("de", UserLocaleManager(app).resolveUserLocale().tag)

        manager.setLocaleTag("fr-CA")
        assertEquals("fr-CA", manager.resolveUserLocale().tag)
        assertEquals("fr-CA", PreferenceUtils.getString(app, "user_locale", null))

        PreferenceUtils.putString(app, "override_language", "ja")
        PreferenceUtils.putString(app, "override_country", "JP")
        assertEquals("ja-JP", manager.resolveUserLocale().tag)
    }

    @Test
    fun findsExactThenLanguageMatchAndFallsBackToEnglish() {
        val manager = UserLocaleManager(app)
        assertEquals("zh-TW", manager.findMatchingLocale("zh_tw")!!.tag)
        assertEquals("fr", manager.findMatchingLocale("fr-BE")!!.tag)
        assertNull(manager.findMatchingLocale("xx-YY"))

        manager.setLocaleTag("xx-YY")
        assertEquals("en", UserLocaleManager.currentLocale!!.tag)
        manager.setLocaleTag(" ")
        assertEquals("en", UserLocaleManager.currentLocale!!.tag)
    }

    @Test
    fun supportedLocalesNarrowTheListAndAreKept() {
        val manager = UserLocaleManager(app)
        manager.updateSupportedLocales(setOf("fr"))
        assertEquals(listOf("fr", "fr-CA"), manager.localeList.map { it.tag })
        assertNull(manager.findMatchingLocale("de"))
        assertEquals(setOf("fr"), PreferenceUtils.getLocaleTags(app))
        assertEquals(listOf("fr", "fr-CA"), UserLocaleManager(app).localeList.map { it.tag })
    }

    @Test
    fun languageResourcesAreRequestedForTheMatchedLanguages() {
        val manager = UserLocaleManager(app)
        manager.downloadAppLanguageResources(setOf("fr-CA", UserLocale("ko", null, null), " "))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(setOf("fr", "ko"), AdapterHelpers.forContext(app).getInstalledLanguages())
        manager.downloadAppLanguageResources(emptySet<String>())
        assertTrue(AdapterHelpers.forContext(app).getInstalledLanguages().size == 2)
    }
}
