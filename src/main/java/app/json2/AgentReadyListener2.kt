package app.json2

/** The value that AgentReadyListenerAdapter reads (EntryJsonAdapter names it here). */
typealias AgentReadyListener2 = AgentReadyListener
