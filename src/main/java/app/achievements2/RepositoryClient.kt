/*
 * Holds an AchievementLogger, typed as AchievementEventSink, and a mutable GraphQLRepository that
 * starts as null, and exposes both through read-only getters.
 */
package app.achievements2

import achievement.AchievementEventSink
import achievement.AchievementLogger
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

class RepositoryClient(client: AchievementLogger) : EntryRequest {

    val client: AchievementEventSink = client

    /**
     * Stays null until a caller assigns it, and graphQLRepository reads its current value on each
     * access.
     */
    var repository: GraphQLRepository? = null

    val graphQLRepository: GraphQLRepository? get() = repository

    /**
     * Returns the same object as client.
     */
    val requestContext: AchievementEventSink get() = client

    companion object {
        @JvmField
        var nullCheckMessage = StringDecryptor.decrypt("")
    }
}
