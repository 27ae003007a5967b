/*
 * Forwards every Activity lifecycle callback to each listener in ModuleManager.listeners, but only
 * for NetflixActivity instances, so other activities are ignored. The list is read at each event,
 * so listeners added after registration receive the events that follow. Each listener call is
 * wrapped on its own, which lets one failing listener be logged without stopping the others.
 * Listeners must not change the list from inside a callback, because the iteration runs over the
 * live list and a change would make the iterator throw outside the per-listener try.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.q_2
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.NetflixActivity

/**
 * Handles fanning out Activity lifecycle events to all registered listeners.
 */
class ActivityLifecycleDispatcher(val manager: ModuleManager) : Application.ActivityLifecycleCallbacks {

  /**
   * All seven handlers follow the same pattern: type check, then listeners in list order.
   */
  override fun onActivityPaused(activity: Activity) {
    if (activity is NetflixActivity) {
      manager.listeners.forEach {
        // Catching Throwable per listener keeps later listeners running; the log line joins the
        // prefix, the exception message, the separator and the exception itself.
        try {
          it.onActivityPaused(activity)
        } catch (ex: Throwable) {
          Log.error(ModuleManager.logTag, "$errorPrefix${ex.message}$errorSeparator$ex")
        }
      }
    }
  }

  /**
   * Every listener writes into the same bundle in list order, so a later listener can overwrite
   * keys set by an earlier one.
   */
  override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    if (activity is NetflixActivity) {
      manager.listeners.forEach {
        try {
          it.onActivitySaveInstanceState(activity, bundle)
        } catch (ex: Throwable) {
          Log.error(ModuleManager.logTag, "$errorPrefix${ex.message}$errorSeparator$ex")
        }
      }
    }
  }

  override fun onActivityDestroyed(activity: Activity) {
    if (activity is NetflixActivity) {
      manager.listeners.forEach {
        try {
          it.onActivityDestroyed(activity)
        } catch (ex: Throwable) {
          Log.error(ModuleManager.logTag, "$errorPrefix${ex.message}$errorSeparator$ex")
        }
      }
    }
  }

  override fun onActivityStarted(activity: Activity) {
    if (activity is NetflixActivity) {
      manager.listeners.forEach {
        try {
          it.onActivityStarted(activity)
        } catch (ex: Throwable) {
          Log.error(ModuleManager.logTag, "$errorPrefix${ex.message}$errorSeparator$ex")
        }
      }
    }
  }

  override fun onActivityStopped(activity: Activity) {
    if (activity is NetflixActivity) {
      manager.listeners.forEach {
        try {
          it.onActivityStopped(activity)
        } catch (ex: Throwable) {
          Log.error(ModuleManager.logTag, "$errorPrefix${ex.message}$errorSeparator$ex")
        }
      }
    }
  }

  /**
   * bundle is passed through unchanged and is null when the activity is created fresh rather than
   * restored.
   */
  override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    if (activity is NetflixActivity) {
      manager.listeners.forEach {
        try {
          it.onActivityCreated(activity, bundle)
        } catch (ex: Throwable) {
          Log.error(ModuleManager.logTag, "$errorPrefix${ex.message}$errorSeparator$ex")
        }
      }
    }
  }

  override fun onActivityResumed(activity: Activity) {
    if (activity is NetflixActivity) {
      manager.listeners.forEach {
        try {
          it.onActivityResumed(activity)
        } catch (ex: Throwable) {
          Log.error(ModuleManager.logTag, "$errorPrefix${ex.message}$errorSeparator$ex")
        }
      }
    }
  }

  companion object {
    /**
     * Shared by every decryptString call, including those made from AppInitializer and
     * ModuleManager, and filled on the first call.
     */
    var table: CharArray? = null
    /**
     * These vals are computed when the companion initializes, so the first access to the companion
     * builds the key table.
     */
    val errorPrefix = decryptString("")
    val activityParam = decryptString("")
    val nullFallback = decryptString("")
    val bundleParam = decryptString("")
    val errorSeparator = decryptString("")

    // Decodes a string by XOR with a lazily generated key table.
    fun decryptString(s: String): String {
      var chars = table
      if (chars == null) {
        chars = CharArray(32767)
        table = chars
        var j = 3
        for (i in 0 until 32767) {
          j = q_2.e(j, j xor i, 89, 63)
          chars[i] = j.toChar()
        }
      }
      val result = CharArray(s.length)
      val input = s.toCharArray()
      // An input longer than the 32767-entry table would index past its end and throw.
      for (i in 0 until s.length) {
        result[i] = (input[i].code xor chars[i].code).toChar()
      }
      return String(result)
    }
  }

}
