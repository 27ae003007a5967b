package app.user

import b6.L_2
import b6.N_2
import b6.Y_2
import com.netflix.mediaclient.service.user.UserStatusListener

/**
 * The account agent's listener on the user agent: after a sign-in or a profile change it fetches
 * the device settings again (on the IO dispatcher) for that event.
 */
class ChildAdapter(private val agent: UserInfoAgent) : UserStatusListener {
    override fun onLogin() = refetch(ProgressContinuation)

    override fun onProfileChange(changed: Boolean) = refetch(MergeContinuation)

    private fun refetch(event: CipherCache) {
        N_2.m(L_2.a(Y_2.b), null, 0, { UserFetchCoroutine(event, agent).invoke() }, 3)
    }
}
