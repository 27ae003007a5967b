package app.drm

import app.session.SessionProviderImpl

/** The MSL agent's provider of the gameplay session id its error events carry. */
class SessionProviderLookup(val owner: MslAgent) : () -> SessionProviderImpl {
    override fun invoke(): SessionProviderImpl = SessionProviderImpl(owner.getAgentProvider())
}
