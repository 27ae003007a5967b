package launcher

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens the support SDK's screens from a context. */
class RemoteSyncTask(@JvmField val context: Context) {
    companion object {
        const val EXTRA_MODE = "SERVICE_MODE"

        /** Starts the activity class in the given mode (a new task when the context is no activity). */
        @JvmStatic
        fun launchActivity(task: RemoteSyncTask, mode: String, activity: Class<*>) {
            val intent = Intent(task.context, activity).putExtra(EXTRA_MODE, mode)
            if (task.context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            task.context.startActivity(intent)
        }
    }
}
