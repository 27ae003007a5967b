package msl

import app.msl.store.MslStore

/** The MSL agent as the user agent and its credential registries use it (implemented by [app.drm.MslAgent]). */
interface MslAgentImpl {
    /** True when the MSL store keeps a user id token for [key] (a profile guid or a token). */
    fun hasEntry(key: String?): Boolean

    /** The MSL store of the agent's session (user id tokens, crypto contexts). */
    val credentialStore: MslStore
}
