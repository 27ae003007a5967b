package app.gamepad

/**
 * The game-session store as the agents look it up (`getAgent(ConfigStore::class.java)`): it hands
 * out the current game-session token that client-logging events carry. GameSessionService is the
 * agent behind it.
 */
interface ConfigStore : session.SessionIds
