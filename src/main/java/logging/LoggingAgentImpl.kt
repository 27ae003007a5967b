package logging

/** The client-logging agent as the user agent uses it: [flush] sends what it holds (on sign-out). */
interface LoggingAgentImpl : LoggingAgent {
    fun flush()
}
