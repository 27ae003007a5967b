package configagent

/**
 * The configuration agent the user agent reads the device settings (login, profile gate) and the
 * profile-gate store from: the platform's account agent, [app.user.UserInfoAgent].
 */
typealias ConfigAgent = app.user.UserInfoAgent

/** The configuration agent's implementation (the same agent). */
typealias ConfigAgentImpl = app.user.UserInfoAgent
