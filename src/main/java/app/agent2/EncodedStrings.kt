package app.agent2

/** The client-logging agent's string decoder: hands its input back (the hidden strings stay as they are). */
object EncodedStrings {
    @JvmStatic
    fun decode(s: String): String = s
}
