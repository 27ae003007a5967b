package requests

import app.identity.SetPreferredLanguageRequest
import app.identity.ProfileResultFetcher
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.service.user.UserAgent

/**
 * Sets the current profile's preferred language for games ([execute] answers the language set)
 * through the identity code's request ([SetPreferredLanguageRequest]).
 */
class SetPreferredLanguageRequest(private val userAgent: UserAgent, private val language: String) {
    suspend fun execute(): NetflixResult<String> = SetPreferredLanguageRequest(userAgent, language).execute()
}

/**
 * Resets the current profile's preferred language ([execute] answers the language then in force)
 * through the identity code's [ProfileResultFetcher].
 */
class ResetPreferredLanguageRequest(private val userAgent: UserAgent) {
    suspend fun execute(): NetflixResult<String> = ProfileResultFetcher(userAgent).fetchResult()
}
