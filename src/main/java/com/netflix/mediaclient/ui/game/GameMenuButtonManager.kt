/*
 * Shows and hides a floating menu button per activity, keeping one holder per activity in a map
 * keyed by the activity's hash code. Public show and hide return a result at once and launch
 * coroutines that change the map and the window on the main thread. A lifecycle callback
 * registered at construction saves the location of a showing button, restores it when the activity
 * is recreated, and removes the entry when the activity finishes or is destroyed.
 */
package com.netflix.mediaclient.ui.game

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.impl.SdkUICL
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.status2.ActivityLifecycleAdapter

class GameMenuButtonManager(
    val sdkUiLogger: SdkUICL,
    application: Application,
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob() + CoroutineName(
        GamesMenuPopupWindow.decodeString("")
    )
) : CoroutineScope {
  /**
   * Holds the last non-null agent given to the public show, so a button restored after recreation
   * can still be shown with it.
   */
  var userAgent: UserAgent? = null
  private val activityHashCodePopupWindowMap: MutableMap<Int, GamesMenuPopupWindowHolder> =
    LinkedHashMap()

  init {
    application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
      // Bundle key under which the button location is kept across activity recreation
      private val locationKey: String = GamesMenuPopupWindow.decodeString("")

      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Int.MIN_VALUE is the default when the key is absent, so it marks "no saved button", as
        // does a null bundle.
        val location: Int? = savedInstanceState?.getInt(locationKey, Int.MIN_VALUE)
        if (location != null && location != Int.MIN_VALUE) {
          // The restore path does not check login again; it reuses the stored userAgent.
          launch {
            show(activity, location)
          }
        }
      }

      override fun onActivityDestroyed(activity: Activity) {
        cleanUpGameMenuPopupWindow(activity.hashCode())
      }

      // A finishing activity is cleaned up at pause; the later destroy callback runs cleanup
      // again, finds no entry and takes the error-logging branch of hide.
      override fun onActivityPaused(activity: Activity) {
        if (activity.isFinishing) {
          cleanUpGameMenuPopupWindow(activity.hashCode())
        }
      }

      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        val hashCode: Int = activity.hashCode()
        val gamesMenuPopupWindowHolder: GamesMenuPopupWindowHolder? =
          activityHashCodePopupWindowMap.get(hashCode)
        if (gamesMenuPopupWindowHolder != null && gamesMenuPopupWindowHolder.isShowing) {
          outState.putInt(this.locationKey, gamesMenuPopupWindowHolder.location)
        } else {
          // Dropping the key stops a hidden or never-shown button from being restored.
          outState.remove(locationKey)
        }
      }
    })
  }

  /**
   * The entry is removed only after hide has finished, so hide can still find the holder it
   * closes.
   */
  private fun cleanUpGameMenuPopupWindow(activityHashCode: Int) {
    launch {
      hide(activityHashCode, true)
      activityHashCodePopupWindowMap.remove(activityHashCode)
    }
  }

  private suspend fun hide(activityHashCode: Int, cleanUp: Boolean) {
    withContext(Dispatchers.Main) {
      val gamesMenuPopupWindowHolder = activityHashCodePopupWindowMap[activityHashCode]
      if (gamesMenuPopupWindowHolder != null) {
        // Passes the inverse of cleanUp: false for lifecycle cleanup, true for a hide requested
        // through the public method.
        gamesMenuPopupWindowHolder.gamesMenuPopupWindow.hide(!cleanUp)
        // The holder is kept with isShowing false, so a later show reuses this window instead of
        // building a new one.
        activityHashCodePopupWindowMap[activityHashCode] =
          gamesMenuPopupWindowHolder.copy(isShowing = false)
        sdkUiLogger.logHideNetflixAccessButtonApi()
      } else {
        sdkUiLogger.logNetflixAccessButtonApiError(
          GamesMenuPopupWindow.decodeString(""),
          NetflixPlatformProvider.getGamePlaySessionId()
        )
      }
    }
  }

  private suspend fun show(activity: Activity, location: Int) {
    withContext(Dispatchers.Main) {
      // An existing holder is reused with the new location; otherwise a new window is wired to the
      // logger's presented and selected callbacks.
      val gamesMenuPopupWindowHolder =
        activityHashCodePopupWindowMap[activity.hashCode()]?.copy(isShowing = true, location = location)
          ?: run {
            val popupWindow = GamesMenuPopupWindow(
              activity,
              sdkUiLogger::logNetflixAccessButtonPresented,
              sdkUiLogger::logNetflixAccessButtonSelected
            )
            GamesMenuPopupWindowHolder(popupWindow, true, location)
          }
      activityHashCodePopupWindowMap[activity.hashCode()] = gamesMenuPopupWindowHolder
      gamesMenuPopupWindowHolder.gamesMenuPopupWindow.show(userAgent, activity)
    }
  }

  fun clearAll() {
    reset()
    // The keys are copied first, so the loop does not iterate the live key set while the launched
    // cleanups remove entries from it.
    for (activityHashCode in activityHashCodePopupWindowMap.keys.toList()) {
      cleanUpGameMenuPopupWindow(activityHashCode)
    }
  }

  /**
   * Always returns success; whether a holder existed is only logged later, inside the coroutine.
   */
  fun hide(activity: Activity): NetflixResult<Unit> {
    val activityHashCode = activity.hashCode()
    launch {
      hide(activityHashCode, false)
    }
    return NetflixResult.withData(Unit)
  }

  fun reset() {
    GamesMenuPopupWindow.reset()
  }

  /**
   * A non-null agent is stored even when logged out; a null or logged-out agent returns error -3
   * and launches nothing.
   */
  fun show(userAgent: UserAgent?, activity: Activity, location: Int): NetflixResult<Unit> {
    if (userAgent != null) {
      this.userAgent = userAgent
    }
    return if (userAgent != null && userAgent.isUserLoggedIn()) {
      this.sdkUiLogger.logShowNetflixAccessButtonApi()
      launch {
        show(activity, location)
      }
      NetflixResult.withData(Unit)
    } else {
      this.sdkUiLogger.logNetflixAccessButtonApiError(
        GamesMenuPopupWindow.decodeString(""),
        NetflixPlatformProvider.getGamePlaySessionId()
      )
      NetflixResult.withError(-3)
    }
  }

  /**
   * isShowing decides whether the location is saved with the activity state.
   */
  data class GamesMenuPopupWindowHolder(
    val gamesMenuPopupWindow: GamesMenuPopupWindow,
    val isShowing: Boolean,
    val location: Int,
  )

  companion object
}
