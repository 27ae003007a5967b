package app.agent

/** The string decoder of the agent package: like every decoder of this copy, hands its input back unchanged. */
object StringDecoder {
    @JvmStatic
    fun decode(value: String): String = value
}
