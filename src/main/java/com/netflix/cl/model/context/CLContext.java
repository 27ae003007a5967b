package com.netflix.cl.model.context;

import com.netflix.cl.model.event.Event;

/**
 * A CL context: state (locale, device id, deep link, ...) that the {@link com.netflix.cl.Logger}
 * keeps while it is added and attaches to every event logged meanwhile.
 */
public abstract class CLContext extends Event {
}
