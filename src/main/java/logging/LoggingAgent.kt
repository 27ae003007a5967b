package logging

import com.netflix.mediaclient.service.Agent

/** The client-logging agent: the agent that keeps and uploads the client-logging events. */
interface LoggingAgent : Agent
