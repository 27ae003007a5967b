package com.netflix.cl.model;

/** A CL object that carries {@link TrackingInfo}. */
public interface Tracked {
    TrackingInfo trackingInfo();
}
