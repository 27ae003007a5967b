package app.user

import com.netflix.mediaclient.service.Agent

/** An entry of an agent's dependency list: the type of an agent it works with. */
typealias UserAgentConfig = Class<out Agent>
