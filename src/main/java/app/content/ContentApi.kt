package app.content

import app.gamepad.GameSessionService

/**
 * The stats content source's access to the game session (ServiceContainer.contentFactory builds it
 * from the platform's GameSessionService): the session whose id and play time the stats carry.
 */
class ContentApi(@JvmField val session: GameSessionService) {
    /** The current game session's id (a new session starts when the stored one was cleared). */
    val sessionToken: String?
        get() = session.sessionToken
}
