package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;

/** Base of the CL events that mark the successful or failed end of an SDK API call. */
public abstract class ApiEnd extends DiscreteEvent {
}
