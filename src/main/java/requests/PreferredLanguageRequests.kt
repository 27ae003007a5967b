package requests

import com.netflix.games.NetflixResult
import com.netflix.mediaclient.service.user.UserAgent

/** Sets the current profile's preferred language for games ([execute] answers the language set). */
class SetPreferredLanguageRequest(private val userAgent: UserAgent, private val language: String) {
    suspend fun execute(): NetflixResult<String> = runProfileOperation(
        userAgent,
        ProfileMutation(NAME, DOCUMENT, mapOf("language" to language)),
    ) { languageResult(it, FIELD) }

    companion object {
        const val NAME = "SetPreferredLanguage"
        const val FIELD = "setPreferredLanguage"
        const val DOCUMENT = "mutation SetPreferredLanguage(\$language: String!) { setPreferredLanguage(language: \$language) { language message } }"
    }
}

/** Resets the current profile's preferred language ([execute] answers the profile's default language). */
class ResetPreferredLanguageRequest(private val userAgent: UserAgent) {
    suspend fun execute(): NetflixResult<String> = runProfileOperation(
        userAgent,
        ProfileMutation(NAME, DOCUMENT, emptyMap()),
    ) { languageResult(it, FIELD) }

    companion object {
        const val NAME = "ResetPreferredLanguage"
        const val FIELD = "resetPreferredLanguage"
        const val DOCUMENT = "mutation ResetPreferredLanguage { resetPreferredLanguage { language message } }"
    }
}
