/*
 * Runs one of two jobs for an Agent2, chosen by mode. Mode 0, the periodic check, only reads the
 * controller's conditions and logs. Other modes start the controller's task once. The started flag
 * blocks repeats, and a run within 24 hours of a positive lastRunTime is skipped. Otherwise the
 * task goes to the controller's executor, either now or 15 seconds later if the conditions ask for
 * a delay.
 */
package app.agent2

import com.netflix.mediaclient.Log
import java.util.concurrent.TimeUnit

// Mode 0 is the periodic check; any other mode is the one-shot start task.
class ScheduleTask(val owner: Agent2, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))
                val controller = owner.controller
                if (controller.conditions.isActive()) {
                    Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))
                }
                Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))
            }
            else -> {
                // The check and the set happen under one lock, so racing runs start the task only
                // once; any later run logs a warning and returns.
                synchronized(owner.started) {
                    if (owner.started .get()) {
                        Log.w(EncodedStrings.decode(""), EncodedStrings.decode(""))
                        return
                    } else {
                        Log.d(EncodedStrings.decode(""),
                                EncodedStrings.decode(""))
                        owner.started.set(true)
                    }
                }

                val sessionController = owner.controller

                sessionController.conditions.update()
                // This value is read after update() but before config(). The 24-hour window uses
                // it, while the zero check below reads the field again after config().
                val scheduledCatcher = sessionController.lastRunTime

                sessionController.config()

                // 24 hours in ms. Example: with lastRunTime 1 000 000 and now 50 000 000, now is
                // below 87 400 000, so the run returns without starting the task.
                val pauseInterval = 86400000L

                if (sessionController.lastRunTime <= 0L) {
                    Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))

                } else if (System.currentTimeMillis() < scheduledCatcher + pauseInterval) {
                    if (Log.enabled) {
                        // Converts to whole hours by integer division, for example 7 200 000
                        // becomes 2.
                        val contentMs = scheduledCatcher / 60L / 60L / 1000L
                        Log.d(EncodedStrings.decode(""),
                                "${EncodedStrings.decode("")}$contentMs${EncodedStrings.decode("")}")
                    }

                    Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))
                    return
                } else {
                    val pausePassed = scheduledCatcher / 60L / 60L / 1000L

                    Log.d(EncodedStrings.decode(""),
                            "${EncodedStrings.decode("")}$pausePassed${EncodedStrings.decode("")}")
                }

                if (sessionController.conditions.shouldDelay()) {
                    sessionController.executor.schedule(
                            sessionController.task,
                            15L,
                            TimeUnit.SECONDS
                    )
                } else {
                    sessionController.executor.execute(sessionController.task)
                }
            }
        }
    }
}
