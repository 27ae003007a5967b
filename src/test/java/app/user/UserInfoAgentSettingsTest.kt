package app.user

import android.os.Build
import androidx.test.core.app.ApplicationProvider
import app.agent.AgentProvider
import app.constants.ProfileGateStatus
import app.constants.UserState
import app.settings.NestedValue
import com.apollographql.apollo3.api.Optional
import com.netflix.nfgsdk.internal.PlatformClientContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** At logic level: the fetched device settings, saved and merged into the cached ones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserInfoAgentSettingsTest {
    private val agent = UserInfoAgent(PlatformClientContext(ApplicationProvider.getApplicationContext()), mutableListOf())

    private fun fetched() = SettingsStore.defaultSettings.copy(state = UserState.MEMBER, gate = ProfileGateStatus.SHOW, flagTwo = true)

    @Test
    fun signInTakesTheFetchedStateAndGateButKeepsTheFlags() {
        agent.settings.saveSettings(fetched())
        agent.settings.cachedSettings = SettingsStore.defaultSettings

        agent.applyEvent(ProgressContinuation)

        val cached: NestedValue = agent.settings.getSettings()
        assertEquals(UserState.MEMBER, cached.state)
        assertEquals(ProfileGateStatus.SHOW, cached.gate)
        assertEquals(false, cached.flagTwo)
    }

    @Test
    fun startAlsoTakesTheSecondFlag() {
        agent.settings.saveSettings(fetched())
        agent.settings.cachedSettings = SettingsStore.defaultSettings

        agent.applyEvent(ManagedAgent)

        assertEquals(true, agent.settings.getSettings().flagTwo)
    }

    @Test
    fun deviceDetailsLeaveOutWhatCannotBeRead() {
        agent.attachAgent(AgentProvider())

        val details = agent.collectDeviceInfo()

        assertEquals(Optional.Present(Build.MODEL.trim()), details.model)
        assertEquals(Optional.Absent, details.deviceAuthCode)
    }

    @Test
    fun deviceDetailsAreAllAbsentWithoutTheRegistry() {
        val details = agent.collectDeviceInfo()

        assertEquals(Optional.Absent, details.model)
        assertEquals(Optional.Absent, details.screenDensityDpi)
    }
}
