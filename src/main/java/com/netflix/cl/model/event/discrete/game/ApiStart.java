package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;

/** Base of the CL events that mark the start of an SDK API call. */
public abstract class ApiStart extends DiscreteEvent {
}
