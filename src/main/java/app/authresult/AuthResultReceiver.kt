package app.authresult

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.tasks.AuthReceiverHolder
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

/**
 * Receives the result of a web sign-in (an identity provider's assertion). With a user, the
 * credential is linked to it; without, it signs in. The task gets the result or the error, and
 * the receiver is unregistered either way.
 */
class AuthResultReceiver(
    private val holder: AuthReceiverHolder,
    private val activity: Activity,
    private val completion: TaskCompletionSource<*>,
    private val auth: FirebaseAuth,
    private val user: FirebaseUser?,
) : BroadcastReceiver() {
    @Suppress("UNCHECKED_CAST")
    override fun onReceive(context: Context, intent: Intent) {
        val source = completion as TaskCompletionSource<Any?>
        try {
            if (intent.hasExtra(VERIFY_ASSERTION_REQUEST)) {
                val credential = AuthReceiverHolder.parseAssertionRequest(intent)
                val result = if (user != null) user.linkWithCredential(credential) else auth.signInWithCredential(credential)
                result.addOnSuccessListener { source.trySetResult(it) }
                    .addOnFailureListener { source.trySetException(it) }
            } else {
                val message = intent.getStringExtra(ERROR_MESSAGE) ?: "web sign-in failed"
                source.trySetException(FirebaseException(message))
            }
        } catch (e: RuntimeException) {
            source.trySetException(e)
        } finally {
            AuthReceiverHolder.instance = holder
            AuthReceiverHolder.unregisterReceiver(activity)
        }
    }

    companion object {
        const val VERIFY_ASSERTION_REQUEST = "com.google.firebase.auth.internal.VERIFY_ASSERTION_REQUEST"
        const val ERROR_MESSAGE = "com.google.firebase.auth.internal.ERROR_MESSAGE"
    }
}
