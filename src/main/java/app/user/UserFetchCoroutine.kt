/*
 * Fetches the user settings over GraphQL and stores them. invoke builds a GraphQlFetcher from the
 * agent's device details and repository, then saves the fetched settings to preferences. It then
 * passes their discovery placement to the user service, syncs preferences and lets the agent copy
 * stored values into its cache for the given event. Any exception, including a failed cast, is
 * only logged.
 */
package app.user

import app.graphql.GraphQLRepositoryImpl
import app.settings.NestedValue
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.DiscoveryConfig
import com.netflix.mediaclient.util.PreferenceUtils
import network.graphql.GraphQlFetcher

class UserFetchCoroutine(
    private val event: CipherCache,
    private val agent: UserInfoAgent
) {
    suspend operator fun invoke() {
        try {
            val msg = logPrefix + event.name
            Log.debug(logTag, msg)

            val fetcher: GraphQlFetcher = agent.collectDeviceInfo().let { info ->
                GraphQlFetcher(
                    info,
                    with(agent.getGraphQLRepository()) { this as GraphQLRepositoryImpl }
                )
            }

            val fetchResult = fetcher.fetchData()
            val settings = fetchResult as NestedValue

            // Saving has to come before applyEvent, which reloads from preferences and copies
            // fields from what it reads.
            agent.settingsLazy.value.saveSettings(settings)
            agent.userService.settingsProvider.settings.update(DiscoveryConfig(settings.discoveryPlacement))

            val prefs = agent.prefsContext
            PreferenceUtils.sync(prefs)

            agent.applyEvent(event)

            val current = agent.settingsLazy.value.getSettings()
            if (current.flagOne == true) {
                // no-op
            }
        } catch (ex: Exception) {
            ErrorLogger.logError(errorTag, ex)
        }
    }

    companion object {
        val logTag = ErrorLogger.decodeString("")
        val logPrefix = ErrorLogger.decodeString("")
        val errorTag = ErrorLogger.decodeString("")
    }
}
