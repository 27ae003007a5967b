/*
 * Reports whether player attribution is enabled by reading the settings from the account agent's
 * lazily created settings store. A null flag and a false flag both count as disabled. The agent
 * must be a UserInfoAgent, or the cast throws.
 */
package app.telemetry

import app.user.AccountAgent
import app.user.SettingsStore
import app.user.UserInfoAgent
import com.netflix.games.performance.telemetry.TelemetryStore

class PlayerAttributionTelemetryStore(val appComponent: AccountAgent) : TelemetryStore {

    override fun shouldEnablePlayerAttribution(): Boolean {
        val settingsStore = (appComponent as UserInfoAgent).settingsLazy.value as SettingsStore
        return settingsStore.getSettings().enablePlayerAttribution == true
    }

    companion object {
        init {
            // Loading this class sets TelemetryEventFactory.state back to the value it starts
            // with.
            TelemetryEventFactory.state = 2384
        }
    }
}
