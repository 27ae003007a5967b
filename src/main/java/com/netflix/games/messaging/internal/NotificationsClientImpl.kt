/*
 * Forwards push-notification tokens and incoming notification events to a backend service, and
 * re-syncs or revokes the token when login callbacks fire. Public entry points log and then launch
 * coroutines in this scope, so callers never wait on I/O, and failures are only logged. A token is
 * persisted first, then kept in memory, and is sent to the service only while a user is logged in.
 * The login flag and the in-memory token are shared mutable state read by those coroutines.
 */
package com.netflix.games.messaging.internal

import b6.Y_2
import com.netflix.games.messaging.notifications.NotificationEvent
import com.netflix.games.messaging.notifications.NotificationsApi
import com.netflix.games.unwrapOrDefault
import com.netflix.games.unwrapOrNull
import com.netflix.games.util.Logger
import com.netflix.games.util.LoggingContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationsClientImpl(
    private val notificationsStore: NotificationsStore,
    private val notificationsService: NotificationsService,
    private val notificationManager: NotificationManager,
    private val userStatusNotifier: UserStatusNotifier,
    override val logger: Logger,
    override val tag: String = NotificationToken.decodeString(""),
    override val coroutineContext: CoroutineContext = Y_2.b,
) : NotificationsApi, CoroutineScope, LoggingContext {

  interface UserStatusNotifier {

    interface Callbacks {
      fun onUserLogin()
      fun onUserLogout()
    }

    fun registerCallbacks(callbacks: Callbacks)
  }

  init {
    userStatusNotifier.registerCallbacks(
        object : UserStatusNotifier.Callbacks {
          override fun onUserLogin() {
            isUserLoggedIn = true
            launch {
              // Copied to a local because a mutable property cannot be smart-cast after the null
              // check.
              val token = notificationToken
              if (token == null) {
                // With no token in memory, such as after a restart, the persisted token is used
                // instead.
                registerStoredNotificationToken()
              } else {
                doRegisterNotificationToken(token)
              }
            }
          }

          override fun onUserLogout() {
            isUserLoggedIn = false
            launch {
              // Logging out with no known token sends nothing to the service.
              val token = notificationToken ?: return@launch
              logFailure(notificationsService.revokeNotificationToken(token))
            }
          }
        },
    )
  }

  private var isUserLoggedIn = false
  internal var notificationToken: NotificationToken? = null

  private suspend fun doNotifyNotificationEvent(notificationEvent: NotificationEvent, jsonData: String) {
    logInfo("${NotificationToken.decodeString("")}${notificationEvent}${NotificationToken.decodeString("")}${jsonData}")
    val result = notificationsService.handleNotificationEvent(notificationEvent, jsonData)
    logFailure(result)
  }

  /**
   * The token is saved and cached even when logged out, so a later login can register it without a
   * new token arriving.
   */
  private suspend fun doRegisterNotificationToken(token: NotificationToken) {
    logInfo("${NotificationToken.decodeString("")}${token}")
    logFailure(notificationsStore.writeNotificationToken(token))
    notificationToken = token
    if (!isUserLoggedIn) {
      return
    }
    // If the enabled check fails, it counts as disabled, so the token is revoked rather than
    // registered.
    val arePushNotificationsEnabled = unwrapOrDefault(notificationManager.areNotificationsEnabled(), false)
    logInfo("${NotificationToken.decodeString("")}$arePushNotificationsEnabled")
    if (!arePushNotificationsEnabled) {
      logFailure(notificationsService.revokeNotificationToken(token))
    } else {
      logFailure(notificationsService.registerNotificationToken(token))
    }
  }

  /**
   * Returns at once; the service call runs in a launched coroutine, and its failure is only
   * logged.
   */
  override fun handleNotificationEvent(notificationEvent: NotificationEvent, jsonData: String) {
    logInfo("${NotificationToken.decodeString("")}${notificationEvent}${NotificationToken.decodeString("")}${jsonData}")
    launch { doNotifyNotificationEvent(notificationEvent, jsonData) }
  }

  internal suspend fun registerStoredNotificationToken() {
    logInfo(NotificationToken.decodeString(""))
    // Read the stored token, if present
    val storedToken = unwrapOrNull(logFailure(notificationsStore.readNotificationToken()))
    // Never entered while guardCounter keeps its initial value
    if (storedToken != null && guardCounter <= 2666) {
      while (true) {
        val current = guardCounter
        val next = current + 117
        if (next != 72) {
          if (next != 238) {
            continue
          }
          guardCounter = current % 4 % 106
          break
        }
        while (true) {
          guardCounter = (guardCounter + current) % 48
        }
      }
    }
    // This is reached both when the store read fails and when nothing is stored; in either case
    // nothing is registered.
    if (storedToken == null) {
      return
    }
    // Token is present so register it
    doRegisterNotificationToken(storedToken)
  }

  override fun registerNotificationToken(notificationToken: String) {
    logInfo("${NotificationToken.decodeString("")}$notificationToken")
    // A string that fails to parse is logged and dropped, and no coroutine is launched.
    val value = unwrapOrNull(logFailure(NotificationToken.parse(notificationToken))) ?: return
    launch { doRegisterNotificationToken(value) }
  }

  companion object {
    const val TAG = ""

    @JvmField var guardCounter = 2667
  }
}
