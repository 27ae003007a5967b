/*
 * Holds the app's ActivityListener list and hooks a dispatcher into Application lifecycle
 * callbacks so those listeners receive activity events. startAll and stopAll call each listener in
 * turn, logging any exception and continuing with the next.
 */
package app.startup

import android.app.Application
import android.content.Context
import com.netflix.mediaclient.Log
import logging.LogConfig
import modules.ActivityListener

/**
 * Central hub for managing app modules and activity lifecycle hookups.
 */
class ModuleManager(context: Context) {

 val listeners = mutableListOf<ActivityListener>()

 init {
  // Any non-Application context leaves the dispatcher unregistered, so listeners get no activity
  // events, though startAll and stopAll still reach them.
  val app = context as? Application
  if (app != null) {
   app.registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher(this))
  }
 }

 /**
  * Order follows the list, and a throwing listener is logged without skipping the rest.
  */
 fun stopAll() {
  listeners.forEach { listener ->
   try {
    listener.stop()
   } catch (ex: Throwable) {
    Log.error(logTag, "${ActivityLifecycleDispatcher.decryptString("")}${ex.message}${ActivityLifecycleDispatcher.decryptString("")}$ex")
   }
  }
 }

 fun startAll() {
  listeners.forEach { listener ->
   try {
    listener.start()
   } catch (ex: Throwable) {
    Log.error(logTag, "${ActivityLifecycleDispatcher.decryptString("")}${ex.message}${ActivityLifecycleDispatcher.decryptString("")}$ex")
   }
  }
 }

 companion object : LogConfig(ActivityLifecycleDispatcher.decryptString(""))

}
