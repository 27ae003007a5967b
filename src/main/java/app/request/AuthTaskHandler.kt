/*
 * Collects several callback implementations in one class: most overrides do nothing or return
 * false, createDigest supplies a SHA-256 MessageDigest wrapped in AchievementStore, and then turns
 * a failed Task into a FirebaseAuthException. The companion's requestName gives GraphQlAgent a
 * printable name for a request when it logs it.
 */
package app.request

import android.graphics.Bitmap
import com.google.android.gms.internal.firebase_auth_api.zzah
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuthException
import com.netflix.mediaclient.service.webclient.volley.HttpsVolleyRequest
import com.netflix.mediaclient.servicemgr.NetflixDataRequest
import com.netflix.mediaclient.util.o0_2
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import menu.MenuBuilder
import menu.MenuCallback
import image.ImageResult
import store.AchievementStore
import progress.ProgressTracker
import auth.AuthCallback
import listener.ChangeListener

class AuthTaskHandler() :
    MenuCallback,
    ChangeListener,
    ProgressTracker,
    Continuation<Any?, Any?>,
    AuthCallback {

    override fun onResult(menu: MenuBuilder, flag: Boolean) {}

    override fun onStart() {}

    override fun onImageLoaded(bitmap: Bitmap, imageResult: ImageResult) {}

    override fun isSameKey(first: String, second: String): Boolean {
        return false
    }

    /**
     * NoSuchAlgorithmException is rethrown as an unchecked RuntimeException, so callers need no
     * handling for the case where SHA-256 is unavailable.
     */
    override fun createDigest(): Any {
        try {
            return AchievementStore(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    override fun isCacheable(menu: MenuBuilder): Boolean {
        return false
    }

    /**
     * A successful task yields a Task completed with null. A failed one yields a failed Task whose
     * FirebaseAuthException has code INTERNAL_ERROR and a message built by zzah.zzb from the
     * original message, or from an empty string when there is no exception.
     */
    override fun then(task: Task<Any?>): Any? {
        return if (task.isSuccessful) {
            Tasks.forResult(null)
        } else {
            val exception = task.exception
            Tasks.forException(
                FirebaseAuthException(
                    "INTERNAL_ERROR",
                    zzah.zzb(if (exception != null) exception.message else "")
                )
            )
        }
    }

    companion object {
        @JvmField
        var instance: AuthTaskHandler? = null

        @JvmStatic
        fun requestName(request: NetflixDataRequest): String {
            if (!o0_2.c(request.javaClass.simpleName)) {
                return request.javaClass.simpleName
            }
            if (request is HttpsVolleyRequest) {
                val key = request.m()
                return if (key is String) key else key?.toString() ?: ""
            }
            return ""
        }
    }
}
