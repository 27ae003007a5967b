package app.playeraccess

/** The access state the user-status handler sets after a sign-in or sign-out (kind, status, player, gate reason). */
typealias AuthResult = PlayerAccessState

/** The user-agent listener PlayerAccessManager registers: the first commit's [UserStatusHandler]. */
typealias PlayerChangeListener = UserStatusHandler
