package app.games.zenvadex

/** The string decoder UserAgentCallback's texts go through; its inputs are hidden strings, handed back as they are. */
object AgentReadyListener2 {
    @JvmStatic
    fun decode(encoded: String): String = encoded
}
