package app.logging

/** What a sign-in client logs its analytics events to. */
interface ManagedAgent {
    fun logEvent(name: String, properties: Map<String, Any?>)
}
