package helpers

import android.content.Context
import app.drm.AppController
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app-language installer: the game ships its language resources in the app itself, so a
 * request is fulfilled by recording its languages as installed (in the app's preferences); the
 * returned task completes with the request's session id, as a split-install session would.
 */
class AdapterHelpers private constructor(private val context: Context) {

    fun submit(request: AppController): Task<Int> {
        val source = TaskCompletionSource<Int>()
        try {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val installed = prefs.getStringSet(KEY_INSTALLED, emptySet()).orEmpty().toMutableSet()
            request.languages.forEach { installed.add(it.toLanguageTag()) }
            prefs.edit().putStringSet(KEY_INSTALLED, installed).apply()
            source.setResult(sessions.incrementAndGet())
        } catch (e: Exception) {
            source.setException(e)
        }
        return source.task
    }

    /** The language tags installed so far. */
    fun getInstalledLanguages(): Set<String> =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY_INSTALLED, emptySet()).orEmpty()

    companion object {
        private const val PREFS = "nfgsdk_app_languages"
        private const val KEY_INSTALLED = "installed"
        private val sessions = AtomicInteger()

        @JvmStatic
        fun forContext(context: Context): AdapterHelpers = AdapterHelpers(context.applicationContext)

        /** View binding's lookup: the view with [id] under [root] (root itself included), or null. */
        @JvmStatic
        fun findChildViewById(id: Int, root: android.view.View): android.view.View? = root.findViewById(id)

        /** The context the SDK's texts are read through: the activity's own (it carries the game's locale). */
        @JvmStatic
        fun resourceContext(context: Context): Context = context
    }
}
