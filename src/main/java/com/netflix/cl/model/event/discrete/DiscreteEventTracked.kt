package com.netflix.cl.model.event.discrete

/** The name the notification code gives the discrete CL events it logs. */
typealias DiscreteEventTracked = DiscreteEvent
