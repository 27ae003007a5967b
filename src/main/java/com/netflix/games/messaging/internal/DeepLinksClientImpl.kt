/*
 * Accepts deep-link calls through DeepLinksApi and forwards them to a DeepLinksService.
 * handleDeepLink returns nothing itself. It gives N_2.m a lambda that runs doHandleDeepLink, which
 * logs the link, calls the service and passes the service's Result to logFailure.
 */
package com.netflix.games.messaging.internal

import b6.K_2
import b6.N_2
import b6.Y_2
import com.netflix.games.messaging.deeplinks.DeepLinksApi
import com.netflix.games.util.Logger
import com.netflix.games.util.LoggingContext
import kotlin.coroutines.CoroutineContext

/**
 * tag and coroutineContext have defaults, so a caller needs to supply only the service and the
 * logger.
 */
class DeepLinksClientImpl(
    private val deepLinksService: DeepLinksService,
    override val logger: Logger,
    override val tag: String = NotificationToken.decodeString(""),
    override val coroutineContext: CoroutineContext = Y_2.b,
) : DeepLinksApi, K_2, LoggingContext {

  override fun handleDeepLink(deepLinkUrl: String, processedByGame: Boolean) {
    N_2.m(this, null, 0, { doHandleDeepLink(deepLinkUrl, processedByGame) }, 3)
  }

  private suspend fun doHandleDeepLink(deepLinkUrl: String, processedByGame: Boolean) {
        // The link and the flag are logged before the service call, so they are recorded even when
        // that call fails; the Result is only logged and never reaches the caller.
        logInfo(
            NotificationToken.decodeString("") + deepLinkUrl +
                NotificationToken.decodeString("") + processedByGame + ""
        )
        deepLinksService.handleDeepLink(
            deepLinkUrl = deepLinkUrl,
            processedByGame = processedByGame
        )
            .logFailure()
  }

  companion object {
    const val TAG: String = ""
  }
}
