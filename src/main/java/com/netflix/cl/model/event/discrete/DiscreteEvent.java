package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.event.Event;

/** A CL event that happens at one moment (as opposed to a session, which starts and ends). */
public abstract class DiscreteEvent extends Event {
}
