package app.user

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.constants.ProfileGateStatus
import app.constants.UserState
import app.settings.NestedValue
import app.settings.SharedLogoutState
import app.settings.UsageLimits
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.PlatformClientContext
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private fun newStore() = SettingsStoreFactory(PlatformClientContext(context))()

    @After
    fun resetLogger() = Logger.reset()

    @Test
    fun savedSettingsLoadBackInANewStore() {
        val settings = NestedValue(
            SharedLogoutState(true, false, true, listOf("u1")),
            UsageLimits(4, 2, 1, 1, 3, 0),
            UserState.MEMBER, ProfileGateStatus.SHOW, true, false, false, true,
        )
        newStore().saveSettings(settings)
        assertEquals(settings, newStore().getSettings())
    }

    @Test
    fun missingPartsFallBackToDefaultsAndLogoutAlwaysToTheBuiltInOnes() {
        val stored = NestedValue(
            SharedLogoutState(null, true, null, null), null, null, ProfileGateStatus.SKIP, null, true, null, null,
        )
        val fallback = SettingsStore.defaultSettings.copy(limits = UsageLimits(1, 1, 1, 1, 1, 1), flagOne = true)
        val merged = SettingsStore.mergeSettings(stored, fallback)
        assertEquals(SharedLogoutState(false, true, false, emptyList()), merged.logout)
        assertEquals(UsageLimits(1, 1, 1, 1, 1, 1), merged.limits)
        assertEquals(UserState.DEFAULT, merged.state)
        assertEquals(ProfileGateStatus.SKIP, merged.gate)
        assertEquals(listOf(true, true, true, true), listOf(merged.flagOne, merged.flagTwo, merged.flagThree, merged.flagFour))
        assertEquals(SettingsStore.defaultSettings.logout, SettingsStore.mergeSettings(stored.copy(logout = null), fallback).logout)
    }

    @Test
    fun unreadableSettingsGiveDefaultsAndAConfigErrorEvent() {
        val events = mutableListOf<JSONObject>()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                events.add(event)
            }
        })
        // the settings key reads "" in this fragment
        PreferenceUtils.putString(context, ErrorLogger.decodeString(""), "{not json")
        assertEquals(SettingsStore.defaultSettings, newStore().loadSettings())
        val error = events.single { it.toString().contains("ErrorOccurred") && it.toString().contains("{not json") }
        assertEquals("config", error.getString("errorType"))
        assertTrue(error.getJSONObject("errorDetails").toString().contains("{not json"))
    }
}
