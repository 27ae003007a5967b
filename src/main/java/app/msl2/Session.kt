package app.msl2

/** An MSL session that a holder (e.g. app.tasks.AuthReceiverHolder) keeps as its target. */
interface Session {
    /** The session's identity, for logs. */
    val sessionId: String
}
