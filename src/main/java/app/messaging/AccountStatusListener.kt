/*
 * Reacts to a user agent becoming available: if a user is already logged in it marks the notifier
 * and fires its login callback, then registers the listener registry with the agent either way.
 */
package app.messaging

import app.agent.AccountListener
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent

class AccountStatusListener(
 val notifier: UserStatusNotifierImpl,
 val registry: ListenerRegistry,
) : AccountListener {

 override fun onFailure(status: Status) {
  // No-op.
 }

 override fun onUserAgentAvailable(agent: UserAgent) {
  if (agent.isUserLoggedIn()) {
   notifier.userLoggedIn = true
   notifier.callbacks?.onUserLogin()
  }

  agent.addListener(registry)
 }

 companion object {
  val statusParam = StringDecodingLambda.decode("")
  val agentParam = StringDecodingLambda.decode("")
 }
}
