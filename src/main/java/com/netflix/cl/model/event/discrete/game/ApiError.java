package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;

/** Base of the CL events that mark an SDK API call that ended in an error. */
public abstract class ApiError extends DiscreteEvent {
}
