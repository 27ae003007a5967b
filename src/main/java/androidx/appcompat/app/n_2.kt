package androidx.appcompat.app

import android.content.Context
import androidx.profileinstaller.ProfileInstaller
import java.util.concurrent.Executors

/**
 * Shrinker-named runnable of the profile installer's start-up (kind 1, what TaskDispatcher kind 16 posts a few
 * seconds after start): writes the app's baseline profile on a background thread.
 */
class n_2(private val context: Context?, private val kind: Int) : Runnable {
    override fun run() {
        val appContext = context?.applicationContext ?: return
        Executors.newSingleThreadExecutor().execute { ProfileInstaller.writeProfile(appContext) }
    }
}
