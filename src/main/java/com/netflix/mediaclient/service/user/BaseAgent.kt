package com.netflix.mediaclient.service.user

import android.content.Context
import android.os.Handler
import app.drm.DrmAgent

/**
 * Holds the state shared by the sign-in handlers.
 */
abstract class BaseAgent
/**
 * Create a BaseAgent
 *
 * @param handler the handler to use
 * @param manager the UserAgent to use
 * @param profileStore the DrmAgent to use
 */(
    handler: Handler,
    manager: UserAgentImpl,
    profileStore: DrmAgent
) {
    val profileState: UserStore = manager.getUserStore()
    val userStore: LogoutHelper = manager.getLogoutHelper()

    val manager: UserAgentImpl = manager
    val profileStore: DrmAgent = profileStore
    val logTag: String = profileState.getLogTag()
    val context: Context = manager.getAppContext()
}
