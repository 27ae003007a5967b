package app.agent2

/**
 * The client-logging agent's settings, handed to [Agent2] by the platform that creates it (the
 * agent refuses to start without them). Nothing in the agent reads a member of them yet.
 */
class AgentConfig
