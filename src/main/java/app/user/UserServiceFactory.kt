/*
 * Creates the CredentialHolder for UserInfoAgent's lazy user service, handing it the owning agent.
 */
package app.user

import com.netflix.mediaclient.service.user.CredentialHolder

class UserServiceFactory(private val agentRef: UserInfoAgent) : () -> CredentialHolder {
    override fun invoke(): CredentialHolder {
        return CredentialHolder(agentRef)
    }
}
