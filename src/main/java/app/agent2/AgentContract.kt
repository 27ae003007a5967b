package app.agent2

import com.netflix.mediaclient.service.Agent

/** The client-logging agent as other agents look it up (Agent2 is the one in the platform). */
interface AgentContract : Agent
